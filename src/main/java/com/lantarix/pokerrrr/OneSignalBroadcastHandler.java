/*
 * Sets up OneSignal push and tracks notification opens. init registers a handler that, on each
 * opened notification, brings AppActivity to the front and, when the notification's extra data
 * holds trackingName and trackingTs, stores them. flushPendingTracking sends those values to
 * native code only after setActive has been called, so an open that arrives before then waits for
 * a later flush. loadOneSignalIds caches the device's user id and push token for the getters.
 */
package com.lantarix.pokerrrr;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSDeviceState;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalBroadcastHandler {
    private static Application application = null;
    private static boolean active = false;

    private static String userId = "";
    private static String pushToken = "";

    /**
     * Pending tracking. An empty name or a zero timestamp means nothing is pending, and both are
     * reset after sending, so each open is reported once.
     */
    private static String trackingName = "";
    private static long trackingTimestamp = 0;

    private static native void setOpenAppByNotification();
    private static native void pushNotificationTracking(String trackingName, long timestamp);

    public static void init(Application app) {
        application = app;

        OneSignal.initWithContext(app);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.setNotificationOpenedHandler(trackingHandler);
    }

    public static void flushPendingTracking() {
        // Example: an open that arrives before setActive is stored and this returns. After
        // setActive, the next call sends it and clears it. A trackingTs of 0 in the payload counts
        // as absent.
        if (active && !trackingName.isEmpty() && trackingTimestamp != 0) {
            pushNotificationTracking(trackingName, trackingTimestamp);
            setOpenAppByNotification();
            trackingName = "";
            trackingTimestamp = 0;
        }
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static String getUserId() {
        return userId;
    }

    public static void loadOneSignalIds() {
        // The getters return their initial empty strings until this has run. The values reflect
        // the device state at the time of the call.
        OSDeviceState ids = OneSignal.getDeviceState();
        userId = ids.getUserId();
        pushToken = ids.getPushToken();
    }

    public static void setActive() {
        active = true;
    }

    private static final OneSignal.OSNotificationOpenedHandler trackingHandler = (result) -> {
        // The activity is launched before the payload checks, so every open brings the app forward
        // even without tracking data.
        launchAppActivity();
        if (result == null) return;
        OSNotification notification = result.getNotification();
        if (notification == null) return;
        JSONObject json = notification.getAdditionalData();
        if (json == null || !json.has("trackingTs") || !json.has("trackingName")) return;
        try {
            trackingName = json.getString("trackingName");
            trackingTimestamp = json.getLong("trackingTs");
            flushPendingTracking();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    };

    private static void launchAppActivity() {
        Intent intent = new Intent(application, AppActivity.class);
        // NEW_TASK is required because this starts an activity from an Application context.
        // REORDER_TO_FRONT brings an existing AppActivity forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        application.startActivity(intent);
    }
}
