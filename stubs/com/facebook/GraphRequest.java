// Stand-in for the Facebook SDK's Graph request: the "me" request answers the id and name of the
// token's user, on the main thread, as the Graph server would.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            try {
                if (accessToken != null) {
                    me = new JSONObject().put("id", accessToken.getUserId()).put("name", accessToken.userName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
