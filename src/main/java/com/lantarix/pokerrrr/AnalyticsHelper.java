/*
 * Wraps one static Firebase Analytics instance for tagging the user and logging events; initialize
 * must run before setUserId or logEvent, which use that instance.
 */
package com.lantarix.pokerrrr;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private static FirebaseAnalytics analytics;

    public static void initialize(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void setUserId(String user) {
        analytics.setUserId(user);
    }

    public static void logEvent(String name, Bundle params) {
        analytics.logEvent(name, params);
    }
}
