// Stand-in for the ads consent SDK's entry class, under the one-letter names that the app calls.
// The consent service is not rebuilt: what it answers is set in c_2's fields.
package c.c.a.f;

import android.content.Context;

public class f {
    /** Told when the consent form has loaded. */
    public interface b_2 {
        void b(c.c.a.f.b_2 consentForm);
    }

    /** Told when the consent form fails to load. */
    public interface a_2 {
        void a(e formError);
    }

    private static c_2 consentInformation = null;

    public static c_2 a(Context context) {
        if (consentInformation == null) {
            consentInformation = new c_2();
        }
        return consentInformation;
    }

    public static void b(Context context, b_2 loaded, a_2 failed) {
        if (a(context).isConsentFormAvailable()) {
            loaded.b(new c.c.a.f.b_2());
        } else {
            failed.a(new e("No consent form available"));
        }
    }
}
