// Stand-in for the exception Firebase Remote Config 19.x fails a fetch with (not served here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchException extends Exception {
    public FirebaseRemoteConfigFetchException(String message) {
        super(message);
    }
}
