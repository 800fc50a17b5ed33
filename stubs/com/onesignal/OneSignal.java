// Stand-in for the OneSignal push SDK's entry class. The push service is not rebuilt: this keeps
// what it is given, makes this install's ids at init, and lets the push service's part open a
// notification through openNotification.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    /** The handler told of each opened notification. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static String appId = null;
    public static String externalUserId = null;
    private static OSNotificationOpenedHandler openedHandler = null;
    private static OSDeviceState deviceState = null;

    /** Init: this install gets its OneSignal user id and push token once. */
    public static void initWithContext(Context context) {
        if (deviceState == null) {
            deviceState = new OSDeviceState(UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""));
        }
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static OSDeviceState getDeviceState() {
        return deviceState;
    }

    public static void setExternalUserId(String id) {
        externalUserId = id;
    }

    public static void removeExternalUserId() {
        externalUserId = null;
    }

    /** The push service's part: the user opens a notification that carries this data. */
    public static void openNotification(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData)));
        }
    }
}
