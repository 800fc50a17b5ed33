/*
 * Connects Facebook login to native code through static state. init must run first: it creates the
 * LoginManager and CallbackManager that login and logout use, seeds the cached user id and name
 * from the current token or profile, and creates the trackers. login registers the callback and
 * opens the read-permission login, and onActivityResult passes the result to the callback manager,
 * which reports it to native code through loginResult. The cached id and name change later only
 * through a Graph "me" reply or a profile change.
 */
package com.lantarix.pokerrrr;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class PTFacebookLoginNative {

    /**
     * Cached id and name start empty; the id is compared with the token's user id to decide
     * whether to fetch again.
     */
    private static String s_userId = "";
    private static String s_userName = "";
    private static LoginManager s_loginManager;
    private static AccessTokenTracker s_accessTokenTracker;
    private static ProfileTracker s_profileTracker;
    private static CallbackManager s_callbackManager;

    /**
     * Runs when the asynchronous "me" request replies, and overwrites the cache only when the
     * reply has both "id" and "name", so a partial or null reply keeps the old values.
     */
    private static final GraphRequest.GraphJSONObjectCallback s_fetchGraphRequestCallback = (jsonObject, response) -> {
        try {
            if (jsonObject != null && jsonObject.has("id") && jsonObject.has("name")) {
                s_userId = jsonObject.getString("id");
                s_userName = jsonObject.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * Maps each outcome to one fixed detail string for native code: true with "success", or false
     * with "cancelled" or "fail"; the exception's own text is not passed on.
     */
    private static final FacebookCallback<LoginResult> s_facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            loginResult(true, "success");
        }

        @Override
        public void onCancel() {
            loginResult(false, "cancelled");
        }

        @Override
        public void onError(FacebookException exception) {
            loginResult(false, "fail");
        }
    };


    private static void fetchAndSetContent() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                s_fetchGraphRequestCallback
        );
        request.executeAsync();
    }


    /**
     * Implemented in native code and called on every login outcome.
     */
    private static native void loginResult(boolean isSuccess, String detail);

    public static void login(String[] permissions) {
        // Copying the array means the list is not backed by the caller's array, so later changes
        // there do not reach the request.
        List<String> permissionsList = Arrays.asList(permissions.clone());

        // The callback is registered again on each call before the login screen opens; its result
        // only arrives once onActivityResult forwards the activity result.
        s_loginManager.registerCallback(
                s_callbackManager,
                s_facebookCallback
        );
        s_loginManager.logInWithReadPermissions(
                AppActivity.getActivity(),
                permissionsList
        );

    }


    public static void init() {
        s_loginManager = LoginManager.getInstance();
        // Tries the installed Facebook app first and falls back to other login screens when that
        // fails.
        s_loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        s_callbackManager = CallbackManager.Factory.create();

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final Profile profile = Profile.getCurrentProfile();

        // A current token takes priority; the profile is only read when there is no token.
        if (accessToken != null) {
            updateContentForAccessToken();
        } else if (profile != null) {
            updateContentForUserProfile(profile);
        }

        updateTrackers();
    }

    public static String getAccessToken() {
        // Gives an empty string rather than null when no active token exists.
        if (AccessToken.isCurrentAccessTokenActive()) {
            return AccessToken.getCurrentAccessToken().getToken();
        } else {
            return "";
        }
    }

    public static boolean isLoggedIn() {
        return AccessToken.isCurrentAccessTokenActive();
    }

    public static void logout() {
        s_loginManager.logOut();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check makes this harmless before init has created the callback manager.
        if (s_callbackManager != null) {
            s_callbackManager.onActivityResult(
                    requestCode,
                    resultCode,
                    data
            );
        }
    }

    public static void onDestory() {
        if (s_accessTokenTracker != null) {
            s_accessTokenTracker.stopTracking();
        }
        if (s_profileTracker != null) {
            s_profileTracker.stopTracking();
        }
    }

    /**
     * Fetches only when the token's user differs from the cache: cached "" and token user "123"
     * sends one request, while the same id sends none.
     */
    private static void updateContentForAccessToken() {
        if (!AccessToken.isCurrentAccessTokenActive()) {
            // No-op while access token is invalid
            return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean userIdChanged = !accessToken.getUserId().equals(s_userId);

        if (userIdChanged) {
            fetchAndSetContent();
        }
    }

    private static void updateContentForUserProfile(Profile profile) {
        // A null profile, such as after logout, and a profile equal to the cache both leave the
        // cached values as they are.
        if (profile == null || !userInformationDoesNotMatchProfile(profile)) {
            // Nothing to update
            return;
        }

        s_userId = profile.getId();
        s_userName = profile.getName();
    }

    private static boolean userInformationDoesNotMatchProfile(Profile profile) {
        return !profile.getId().equals(s_userId) ||
                !profile.getName().equals(s_userName);
    }

    /**
     * Each change to the current token or profile re-runs the matching update, keeping the cached
     * id and name in step after init.
     */
    private static void updateTrackers() {
        s_accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                       AccessToken newAccessToken) {
                updateContentForAccessToken();
            }
        };

        s_profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile,
                                                   Profile newProfile) {
                updateContentForUserProfile(newProfile);
            }
        };
    }
}
