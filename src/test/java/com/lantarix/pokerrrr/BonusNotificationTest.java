/*
 * AppActivity's bonus alarms are tested end to end. setBonusNotification schedules one alarm per
 * id, and firing an alarm's PendingIntent makes the receiver post the text under that id, with a
 * tap that opens AppActivity. stopBonusNotification cancels by id, and setting an id again
 * replaces its alarm.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BonusNotificationTest {
    @Test
    public void alarmsShowTheirTextUnderTheirIdUntilStoppedOrReplaced() throws Exception {
        AppActivity activity = Natives.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = ShadowSystem.currentTimeMillis();

        // Delays are in seconds, so 60 becomes a trigger 60000 ms after now.
        AppActivity.setBonusNotification(60, "Free chips", 1);
        // 3600.9 s lands within the 1000 ms tolerance of now plus 3600000 ms, whether or not the
        // fraction is kept.
        AppActivity.setBonusNotification(3600.9, "Daily wheel", 2);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The 1000 ms tolerance allows for the clock moving between reading now and scheduling.
        assertEquals(now + 60000, scheduled.get(0).getTriggerAtMs(), 1000);
        assertEquals(now + 3600000, scheduled.get(1).getTriggerAtMs(), 1000);

        // Sending the alarm's PendingIntent delivers the same broadcast the alarm would, and
        // idling lets LocalNotificationReceiver post it.
        scheduled.get(0).operation.send();
        Natives.idle();
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Free chips", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Only the alarm for id 1 is cancelled; the one for id 2 stays scheduled.
        AppActivity.stopBonusNotification(1);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Setting id 2 again leaves a single alarm, so the new 30 s alarm replaced the hourly one
        // rather than adding a second.
        AppActivity.setBonusNotification(30, "Wheel is ready", 2);
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(now + 30000, scheduled.get(0).getTriggerAtMs(), 1000);
        scheduled.get(0).operation.send();
        Natives.idle();
        assertEquals("Wheel is ready", shadowOf(notifications).getNotification(2).extras.getString(Notification.EXTRA_TEXT));
    }
}
