package com.lantarix.pokerrrr;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id is a random UUID kept in SharedPreferences, so it stays the same across
 * restarts until generate replaces it.
 */
public class UuidHelper {
    private static final String PREFS_NAME = "uuid";
    private static final String KEY_UUID = "uuid";

    /**
     * The id is read from storage on demand, so nothing has to be prepared at start.
     */
    public static void init() {
    }

    public static String getUuid(Context context) {
        String uuid = prefs(context).getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = generate(context);
        }
        return uuid;
    }

    public static String generate(Context context) {
        String uuid = UUID.randomUUID().toString();
        prefs(context).edit().putString(KEY_UUID, uuid).commit();
        return uuid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
