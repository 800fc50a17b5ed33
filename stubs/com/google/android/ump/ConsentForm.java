// Stand-in for the ads consent SDK's consent form: showing it is where the user gives consent.
package c.c.a.f;

import android.app.Activity;

public class b_2 {
    /** Told when the form is dismissed. */
    public interface a_2 {
        void a(e formError);
    }

    public void show(Activity activity, a_2 dismissed) {
        c_2.obtained = true;
        dismissed.a(null);
    }
}
