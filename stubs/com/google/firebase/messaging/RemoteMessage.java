// Stand-in for RemoteMessage of Firebase Cloud Messaging (not served here): the message's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    /**
     * Drops the bundle, which the SDK's message keeps.
     */
    public RemoteMessage(Bundle bundle) {
    }
}
