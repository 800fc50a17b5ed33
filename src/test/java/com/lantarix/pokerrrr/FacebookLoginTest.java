/*
 * Tests PTFacebookLoginNative against LoginManager. Each login starts the login screen for a
 * result and feeds back a chosen result code and extras. The test then checks the loginResult
 * callbacks, in order, and the cached token and user.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    private AppActivity activity;

    @Before
    public void startLoggedOut() {
        // Tracking is stopped and any session logged out before each start, so no earlier test's
        // user or token remains.
        PTFacebookLoginNative.onDestory();
        LoginManager.getInstance().logOut();
        activity = Natives.start();
        PTFacebookLoginNative.init();
    }

    private void login(int resultCode, Intent answer) {
        PTFacebookLoginNative.login(new String[] {"public_profile"});
        // Login must start an activity for a result with ACTION_LOGIN. receiveResult then delivers
        // the answer, and idling lets the callback arrive.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, screen.getAction());
        shadowOf(activity).receiveResult(screen, resultCode, answer);
        Natives.idle();
    }

    private static Intent user(String token, String id, String name) {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, token).putExtra(LoginManager.EXTRA_USER_ID, id)
                .putExtra(LoginManager.EXTRA_NAME, name);
    }

    /**
     * Reads the private cached id and name through reflection, joined by a space.
     */
    private static String cachedUser() {
        return ReflectionHelpers.getStaticField(PTFacebookLoginNative.class, "s_userId") + " "
                + ReflectionHelpers.getStaticField(PTFacebookLoginNative.class, "s_userName");
    }

    @Test
    public void loginCancelErrorAndLogout() {
        login(Activity.RESULT_OK, user("tok1", "f1", "Ann"));
        assertTrue(PTFacebookLoginNative.isLoggedIn());
        assertEquals("tok1", PTFacebookLoginNative.getAccessToken());
        // A cancelled result reports cancelled.
        login(Activity.RESULT_CANCELED, null);
        // An OK result that carries EXTRA_ERROR reports fail, not success.
        login(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals(Arrays.asList("loginResult[true, success]", "loginResult[false, cancelled]", "loginResult[false, fail]"),
                Natives.calls);

        // After logout, the token reads as an empty string rather than null.
        PTFacebookLoginNative.logout();
        assertFalse(PTFacebookLoginNative.isLoggedIn());
        assertEquals("", PTFacebookLoginNative.getAccessToken());
    }

    @Test
    public void anotherUsersLoginUpdatesTheCachedUserUntilTrackingStops() {
        login(Activity.RESULT_OK, user("tok1", "f1", "Ann"));
        // A second user's login replaces the cached id and name.
        login(Activity.RESULT_OK, user("tok2", "f2", "Bob"));
        assertEquals("f2 Bob", cachedUser());

        // After onDestory the cache keeps the previous user, even though another login completes.
        PTFacebookLoginNative.onDestory();
        login(Activity.RESULT_OK, user("tok3", "f3", "Cid"));
        assertEquals("f2 Bob", cachedUser());
    }
}
