// Stand-in for the EasyNDK bridge between the C++ game and the Java side. The C++ side calls
// ReceiveCppMessage; messages for it go out through the native SendMessageToCpp.
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class AndroidNDKHelper {
    private static Object receiver = null;

    private static native void SendMessageToCpp(String callback, String params);

    public static void SetNDKReceiver(Object object) {
        receiver = object;
    }

    public static void SendMessageWithParameters(String callback, JSONObject params) {
        SendMessageToCpp(callback, params.toString());
    }

    /** Runs the receiver's public method of that name with the parameters, on the UI thread. */
    public static void ReceiveCppMessage(final String methodName, final String params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject json = params == null || params.isEmpty() ? null : new JSONObject(params);
                receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
