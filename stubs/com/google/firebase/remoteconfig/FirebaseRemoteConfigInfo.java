// Stand-in for FirebaseRemoteConfigInfo of Firebase Remote Config 19.x (not served here).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
