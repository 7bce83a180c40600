/*
 * Stand-in for Firebase (no Firebase backend is here): only what FirebaseCloud calls. Remote
 * Config fetching activates the defaults it was given. See README.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
