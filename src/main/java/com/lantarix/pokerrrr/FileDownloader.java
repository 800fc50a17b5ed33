package com.lantarix.pokerrrr;

import android.app.Activity;

/**
 * Follows the activity's lifecycle for downloads. Nothing in the project downloads yet, so it
 * keeps only the activity it serves and whether that activity is paused.
 */
public class FileDownloader {
    private static Activity s_activity = null;
    private static boolean s_paused = false;

    public static void Init(Activity activity) {
        s_activity = activity;
        s_paused = false;
    }

    public static void Pause() {
        s_paused = true;
    }

    public static void Resume() {
        s_paused = false;
    }

    public static void Destroy() {
        s_activity = null;
    }
}
