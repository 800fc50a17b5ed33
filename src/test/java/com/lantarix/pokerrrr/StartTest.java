/*
 * Checks the start screens. The splash opens AppActivity after one second and finishes.
 * AppActivity registers itself, shows the Cocos2d-x surface view, and turns bonus notifications
 * off while visible and back on when hidden. The mode chooser's two buttons open the phone and pad
 * activities.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensAppActivityOnceOneSecondHasPassedAndFinishes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // At 900 ms nothing has started; the next 100 ms reaches the one-second mark, and the
        // start happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadow.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appActivityShowsTheEngineViewAndSwitchesBonusNotificationsWhileVisible() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        AppActivity activity = controller.get();
        // create() alone already makes the new activity the one getActivity returns.
        assertSame(activity, AppActivity.getActivity());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        Natives.calls.clear();
        // Becoming visible sends both false calls and leaving sends both true calls, each pair
        // bonus first, then chip bonus.
        controller.start().resume().pause().stop();
        assertEquals(Arrays.asList("setBonusNotificationEnabled[false]", "setChipBonusNotificationEnabled[false]",
                "setBonusNotificationEnabled[true]", "setChipBonusNotificationEnabled[true]"), Natives.calls);
    }

    @Test
    public void modeChooserButtonsOpenThePhoneAndPadScreens() {
        ModeChooserActivity chooser = Robolectric.buildActivity(ModeChooserActivity.class).setup().get();
        // Each click starts one activity, which getNextStartedActivity reads and removes before
        // the next click.
        chooser.findViewById(R.id.phone).performClick();
        assertEquals(AppActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        chooser.findViewById(R.id.pad).performClick();
        assertEquals(AppPadActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }
}
