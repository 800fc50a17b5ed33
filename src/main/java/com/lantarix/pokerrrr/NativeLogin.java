/*
 * Bridges Google Play Games sign-in to native code. init stores the activity and builds sign-in
 * options that request a server auth code, the profile and the id. It must run before any other
 * method, since they all use s_activity and signInOptions. doLogin tries a silent sign-in and
 * falls back to the interactive intent, whose result the hosting activity has to pass to
 * onActivityResult. Both paths end in the native onSuccess, and the interactive one can end in
 * onFailed instead.
 */
package com.lantarix.pokerrrr;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class NativeLogin {
    private static Activity s_activity = null;
    private static GoogleSignInOptions signInOptions;

    /**
     * Request code for the interactive sign-in. onActivityResult ignores results carrying any
     * other code.
     */
    private static final int RC_SIGN_IN = 9001;

    public static boolean isLoginEnabled() {
        return true;
    }

    /**
     * Reports whether GoogleSignIn holds a cached last signed-in account, without contacting the
     * server.
     */
    public static void checkCredentialValid(String userId) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(s_activity);
        onCredentialChecked(account != null);
    }

    public static void init(Activity activity) {
        s_activity = activity;
        String server_client_id = s_activity.getResources().getString(R.string.server_client_id);

        signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestServerAuthCode(server_client_id)
                        .requestProfile()
                        .requestId()
                        .build();
    }

    public static void doLogin() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(s_activity, signInOptions);

        signInClient.silentSignIn().addOnCompleteListener(s_activity,
                new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                // A failed silent sign-in is not reported as a failure. It starts the interactive
                // flow, whose outcome arrives through onActivityResult.
                if (task.isSuccessful()) {
                    onAccountReceived(task.getResult());
                    return;
                }
                startSignInIntent();
            }
        });
    }

    public static void doLogout() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(s_activity, signInOptions);
        signInClient.signOut().addOnCompleteListener(s_activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }

    private static native void onSuccess(String user_id, String access_token, String name);
    private static native void onFailed(String reason);
    private static native void onCredentialChecked(boolean isValid);

    private static void onAccountReceived(GoogleSignInAccount signInAccount) {
        // The server auth code is passed in the access_token position. It is a one-time code for a
        // backend to exchange, not an access token.
        onSuccess(signInAccount.getId(), signInAccount.getServerAuthCode(), signInAccount.getDisplayName());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                onAccountReceived(result.getSignInAccount());
                return;
            }

            // A missing or empty status message is replaced with a generic reason, so native code
            // always receives some text.
            String reason = result.getStatus().getStatusMessage();
            if (reason == null || reason.isEmpty()) reason = "Sign in error";
            onFailed(reason);
        }
    }

    public static void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(s_activity, signInOptions);
        Intent intent = signInClient.getSignInIntent();
        s_activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    NativeLogin() {
    }
}
