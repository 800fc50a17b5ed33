// Stand-in for the OneSignal SDK's device state: a() this install's user id, b() its push token.
package com.onesignal;

public class w0 {
    private final String userId;
    private final String pushToken;

    w0(String userId, String pushToken) {
        this.userId = userId;
        this.pushToken = pushToken;
    }

    public String a() {
        return userId;
    }

    public String b() {
        return pushToken;
    }
}
