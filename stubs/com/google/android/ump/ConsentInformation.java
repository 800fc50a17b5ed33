// Stand-in for the ads consent SDK's consent information. What the consent service answers is in
// the static fields.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public interface ConsentStatus {
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    /** Told when the consent information is updated. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told when the update fails. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Whether this user's region asks for consent, whether it was given, and an update's error. */
    public static boolean required = false;
    public static FormError updateError = null;
    public static boolean obtained = false;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener updated, OnConsentInfoUpdateFailureListener failed) {
        if (updateError != null) {
            failed.onConsentInfoUpdateFailure(updateError);
        } else {
            updated.onConsentInfoUpdateSuccess();
        }
    }

    public int getConsentStatus() {
        return !required ? ConsentStatus.NOT_REQUIRED : obtained ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return required;
    }
}
