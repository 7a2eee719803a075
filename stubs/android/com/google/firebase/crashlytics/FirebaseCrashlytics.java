/*
 * Stand-in for Firebase Crashlytics (not served): the app only takes the instance; nothing is reported.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
