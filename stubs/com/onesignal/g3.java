// Stand-in for the OneSignal push SDK's entry class, under the one-letter names that the app
// calls. The push service is not rebuilt: this keeps what it is given, makes this install's ids at
// init, and lets the push service's part open a notification through openNotification.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class g3 {
    /** The handler told of each opened notification. */
    public interface h0 {
        void a(OpenedResult result);
    }

    public static String appId = null;
    public static String externalUserId = null;
    private static h0 openedHandler = null;
    private static w0 deviceState = null;

    /** Init: this install gets its OneSignal user id and push token once. */
    public static void N0(Context context) {
        if (deviceState == null) {
            deviceState = new w0(UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""));
        }
    }

    public static void F1(String id) {
        appId = id;
    }

    public static void L1(h0 handler) {
        openedHandler = handler;
    }

    public static w0 Y() {
        return deviceState;
    }

    public static void G1(String id) {
        externalUserId = id;
    }

    public static void q1() {
        externalUserId = null;
    }

    /** The push service's part: the user opens a notification that carries this data. */
    public static void openNotification(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.a(new OpenedResult(new v1(additionalData)));
        }
    }
}
