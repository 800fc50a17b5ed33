// Stand-in for Google Play services' sign-in API: sign-in is not rebuilt. The sign-in screen is
// the host's part; its result Intent carries the account (GoogleSignIn.EXTRA_*) or a failure with
// an optional message, and a successful answer becomes the last signed-in account.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !data.hasExtra(GoogleSignIn.EXTRA_ID)) {
                return new GoogleSignInResult(null,
                        new Status(data == null ? null : data.getStringExtra(GoogleSignIn.EXTRA_ERROR)));
            }
            GoogleSignIn.lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra(GoogleSignIn.EXTRA_ID),
                    data.getStringExtra(GoogleSignIn.EXTRA_NAME), data.getStringExtra(GoogleSignIn.EXTRA_AUTH_CODE));
            return new GoogleSignInResult(GoogleSignIn.lastSignedInAccount, new Status(null));
        }
    }
}
