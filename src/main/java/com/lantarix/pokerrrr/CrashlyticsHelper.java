/*
 * Static pass-throughs to the Crashlytics singleton that set the user id, add a log line, or set a
 * string custom key.
 */
package com.lantarix.pokerrrr;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsHelper {
    public static void setUserId(String user) {
        FirebaseCrashlytics.getInstance().setUserId(user);
    }

    public static void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void setCustomKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
}
