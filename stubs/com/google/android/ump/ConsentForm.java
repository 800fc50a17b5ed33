// Stand-in for the ads consent SDK's consent form: showing it is where the user gives consent.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    /** Told when the form is dismissed. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissed) {
        ConsentInformation.obtained = true;
        dismissed.onConsentFormDismissed(null);
    }
}
