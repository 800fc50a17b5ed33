/*
 * Checks AppActivity's push notification handling against the OneSignal class. Device ids are
 * passed through, the external user id is set and removed, an opened notification brings the game
 * forward and reports its tracking once, and the notification permission and settings screen are
 * reached. Before each test AppInitializer's initialized flag is cleared, so application setup
 * runs again, as in a new process.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppActivity activity;

    @Before
    public void startAsANewProcess() {
        ReflectionHelpers.setStaticField(AppInitializer.class, "initialized", false);
        activity = Natives.start();
    }

    /**
     * Opens a notification with the given JSON payload and returns the intent the application then
     * started, or null if none.
     */
    private Intent open(String data) throws Exception {
        OneSignal.openNotification(new JSONObject(data));
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theIdsAndTheExternalUserIdReachTheirPlaces() {
        assertEquals(OneSignal.getDeviceState().getUserId(), AppActivity.getOnesignalPlayerId());
        assertEquals(OneSignal.getDeviceState().getPushToken(), AppActivity.getPushToken());
        AppActivity.setUserIdentifierToNativeLib("u42");
        assertEquals("u42", OneSignal.externalUserId);
        AppActivity.removeUserIdentifierFromNativeLib();
        assertNull(OneSignal.externalUserId);
    }

    @Test
    public void anOpenedNotificationBringsTheGameForwardAndTracksOnce() throws Exception {
        Intent started = open("{\"trackingName\":\"daily_bonus\",\"trackingTs\":1700000000}");
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK with REORDER_TO_FRONT brings a running AppActivity to the front instead of
        // stacking another.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        assertEquals(Arrays.asList("pushNotificationTracking[daily_bonus, 1700000000]", "setOpenAppByNotification[]"),
                Natives.calls);

        // A pause and a resume add no calls, so the tracking is sent once, not again on each
        // resume.
        activity.onPause();
        activity.onResume();
        assertEquals(2, Natives.calls.size());
    }

    @Test
    public void aNotificationWithoutTrackingOnlyBringsTheGameForward() throws Exception {
        // With trackingName but no trackingTs, nothing reaches the native side.
        assertEquals(AppActivity.class.getName(), open("{\"trackingName\":\"daily_bonus\"}").getComponent().getClassName());
        assertEquals(Arrays.asList(), Natives.calls);
    }

    @Test
    public void notificationPermissionAndSettings() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // isPushNotificationEnabled follows NotificationManager's enabled state.
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(AppActivity.isPushNotificationEnabled());
        shadowOf(manager).setNotificationsEnabled(true);
        assertTrue(AppActivity.isPushNotificationEnabled());

        AppActivity.openPushNotificationSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names this package through EXTRA_APP_PACKAGE.
        assertEquals("com.lantarix.pokerrrr", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
