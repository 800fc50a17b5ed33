// Stand-in for the ads consent SDK's entry class. The consent service is not rebuilt: what it
// answers is set in ConsentInformation's fields.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    /** Told when the consent form has loaded. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    /** Told when the consent form fails to load. */
    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static ConsentInformation consentInformation = null;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener loaded, OnConsentFormLoadFailureListener failed) {
        if (getConsentInformation(context).isConsentFormAvailable()) {
            loaded.onConsentFormLoadSuccess(new ConsentForm());
        } else {
            failed.onConsentFormLoadFailure(new FormError("No consent form available"));
        }
    }
}
