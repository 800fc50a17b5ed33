// Stand-in for the OneSignal SDK's notification.
package com.onesignal;

import org.json.JSONObject;

/**
 * Unlike OneSignal's, this carries only additional data.
 */
public class OSNotification {
    private final JSONObject additionalData;

    OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
