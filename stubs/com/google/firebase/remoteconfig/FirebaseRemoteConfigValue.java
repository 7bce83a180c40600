/*
 * Stand-in for Firebase (no Firebase backend is here): only what FirebaseCloud calls. Remote
 * Config fetching activates the defaults it was given. See README.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    public FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
