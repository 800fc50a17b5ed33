// Stand-in for the OneSignal SDK's opened-notification result: d() gives the notification.
package com.onesignal;

public class OpenedResult {
    private final v1 notification;

    OpenedResult(v1 notification) {
        this.notification = notification;
    }

    public v1 d() {
        return notification;
    }
}
