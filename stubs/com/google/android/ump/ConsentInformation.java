// Stand-in for the ads consent SDK's consent information. Status: 1 not required, 2 required,
// 3 obtained. What the consent service answers is in the static fields.
package c.c.a.f;

import android.app.Activity;

public class c_2 {
    /** Told when the consent information is updated. */
    public interface b_2 {
        void a();
    }

    /** Told when the update fails. */
    public interface a_2 {
        void a(e formError);
    }

    /** Whether this user's region asks for consent, whether it was given, and an update's error. */
    public static boolean required = false;
    public static e updateError = null;
    public static boolean obtained = false;

    public void requestConsentInfoUpdate(Activity activity, d_2 params, b_2 updated, a_2 failed) {
        if (updateError != null) {
            failed.a(updateError);
        } else {
            updated.a();
        }
    }

    public int getConsentStatus() {
        return !required ? 1 : obtained ? 3 : 2;
    }

    public boolean isConsentFormAvailable() {
        return required;
    }
}
