// Stand-in for the OneSignal SDK's notification: d() gives its additional data.
package com.onesignal;

import org.json.JSONObject;

public class v1 {
    private final JSONObject additionalData;

    v1(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject d() {
        return additionalData;
    }
}
