/*
 * Tests NativeLogin's Google sign-in through the activity. doLogin opens the sign-in screen under
 * request code 9001 when no account is signed in, and results come back through onActivityResult.
 * Outcomes are checked, in order, as onSuccess, onFailed and onCredentialChecked calls.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    /**
     * The shared account answer, with id g1, name Ann and auth code code1. onSuccess reports them
     * in the order id, code, name.
     */
    private static final Intent ACCOUNT = new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1")
            .putExtra(GoogleSignIn.EXTRA_NAME, "Ann").putExtra(GoogleSignIn.EXTRA_AUTH_CODE, "code1");

    /**
     * Clears the last signed-in account before starting, so the first login has to go through the
     * screen.
     */
    private static AppActivity signedOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Natives.start();
    }

    private static IntentForResult login(AppActivity activity) {
        NativeLogin.doLogin();
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        return signIn;
    }

    @Test
    public void signInThroughTheScreenThenSilentlyUntilSignOut() {
        AppActivity activity = signedOut();
        // Before any sign-in, checking g1 reports false.
        NativeLogin.checkCredentialValid("g1");
        shadowOf(activity).receiveResult(login(activity).intent, Activity.RESULT_OK, ACCOUNT);
        NativeLogin.checkCredentialValid("g1");
        // Once signed in, doLogin succeeds with the cached account and starts no screen.
        NativeLogin.doLogin();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // After doLogout the credential check reports false again.
        NativeLogin.doLogout();
        NativeLogin.checkCredentialValid("g1");
        assertEquals(Arrays.asList("onCredentialChecked[false]", "onSuccess[g1, code1, Ann]", "onCredentialChecked[true]",
                "onSuccess[g1, code1, Ann]", "onCredentialChecked[false]"), Natives.calls);
    }

    @Test
    public void failuresSendTheirMessageAndOtherRequestCodesAreIgnored() {
        AppActivity activity = signedOut();
        // A failure that carries EXTRA_ERROR sends that message to onFailed.
        shadowOf(activity).receiveResult(login(activity).intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignIn.EXTRA_ERROR, "Network error"));
        // A failure with no error extra falls back to the message Sign in error.
        shadowOf(activity).receiveResult(login(activity).intent, Activity.RESULT_CANCELED, new Intent());
        // A result under any other request code, here 1234, is ignored even with an OK account.
        activity.onActivityResult(1234, Activity.RESULT_OK, ACCOUNT);
        assertEquals(Arrays.asList("onFailed[Network error]", "onFailed[Sign in error]"), Natives.calls);
    }
}
