/*
 * The alarm's broadcast is turned into a posted notification. The id and text come from the intent
 * extras, the bonus channel is created before posting, and the tap action is a PendingIntent keyed
 * by the same id.
 */
package com.lantarix.pokerrrr;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Receives the bonus alarms that AppActivity.setBonusNotification sets, and shows the message
 * under its notification_id. A tap opens the game.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "bonus";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id falls back to 0, so alarms sent without one all post to, and overwrite,
        // notification 0.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Below API 26 channels do not exist, and the compat call does nothing.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.app_name)).build());

        // NEW_TASK is needed because a receiver has no activity of its own to start from.
        // REORDER_TO_FRONT brings a running AppActivity forward rather than stacking another.
        Intent openIntent = new Intent(context, AppActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The notification id doubles as the request code, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes an existing one with the same code, and FLAG_IMMUTABLE is
        // required when targeting API 31 and up.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Posting under the same id replaces an earlier notification with that id. Auto-cancel
        // removes the notification once it is tapped.
        manager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
