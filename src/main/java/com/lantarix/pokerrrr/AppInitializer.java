package com.lantarix.pokerrrr;

import android.app.Application;
import android.content.Context;

/**
 * Starts the process-wide services. AppActivity.onCreate calls init on every launch, so it runs
 * only the first time in a process.
 */
public class AppInitializer {
    private static boolean initialized = false;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        OneSignalBroadcastHandler.init((Application) context.getApplicationContext());
    }
}
