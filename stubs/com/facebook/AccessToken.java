// Stand-in for the Facebook SDK's access token: the sign-in service is not rebuilt. Changes of
// the current token are told to every AccessTokenTracker still tracking.
package com.facebook;

import java.util.ArrayList;

public class AccessToken {
    private static AccessToken current = null;

    private final String token;
    private final String userId;
    /** The user's name as the Graph server holds it; the "me" request answers it. */
    final String userName;

    public AccessToken(String token, String userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.tracking)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
