/*
 * Starts the app as a device would, with no assertions: builds the activity named by the package's
 * launch intent, lets the main looper run one simulated second, then builds whichever activity
 * that launcher started and prints it, its first content child, and the window size and safe area
 * that AppActivity reports.
 */
package com.lantarix.pokerrrr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start (`mvn -q test -Dtest=Launch`): the host's part, then what came up. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        System.out.println("Launcher: " + launcher);
        // The second of looper time lets the launcher's delayed start run; if it started nothing,
        // next is null and building from it throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity app = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Started: " + app);
        System.out.println("Content view: " + ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0));
        System.out.println("Window size: " + AppActivity.getWindowSize());
        System.out.println("Safe area: " + AppActivity.getSafeArea());
    }
}
