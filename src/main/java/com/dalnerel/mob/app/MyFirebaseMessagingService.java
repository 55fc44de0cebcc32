/*
 * Posts a custom-layout notification for each incoming Firebase message that carries a
 * notification payload. onMessageReceived reads the title and body and passes them to
 * showNotification. showNotification builds a tap intent to UMain and fills the content from
 * createRemoteViews. On Android 8 and later it creates a fresh channel, then posts the
 * notification. The static counter on UMain is read and then incremented on every post, so
 * successive calls get distinct channel ids.
 */
package com.dalnerel.mob.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages for which getNotification() returns null post nothing.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Fills R.layout.notification from this package with the title, the message and a fixed icon;
     * the result becomes the notification's whole content view through setContent below.
     */
    public final RemoteViews createRemoteViews(String title, String messageBody) {

        RemoteViews notificationLayout = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification);

        notificationLayout.setTextViewText(R.id.title, title);
        notificationLayout.setTextViewText(R.id.message, messageBody);
        notificationLayout.setImageViewResource(R.id.icon, R.drawable.andi357);
        return notificationLayout;
    }

    public void showNotification(String title, String message) {
        Intent intent = new Intent(this, UMain.class);
        // Each notification gets its own channel id, numbered by a running counter
        String channel_id = getString(R.string.app_channel) + "_" + Integer.toString(UMain.notificationCount);
        // With the counter at 3 the id is the app_channel string plus "_3", and the counter moves
        // to 4 for the next call.
        UMain.notificationCount++;
        // If UMain is already in the task, the activities above it are cleared and it comes
        // forward instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags; both branches
        // use request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }

        // The vibrate pattern starts with a delay and then alternates on and off in milliseconds:
        // wait 1 s, buzz 1 s, pause 1 s, buzz 1 s, pause 1 s. From Android 8 the channel's own
        // settings govern sound and vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel_id)
                .setSmallIcon(R.drawable.andi357)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setContent(createRemoteViews(title, message));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 8 and later a notification posts only to an existing channel, so the new id
        // is registered first; every channel shows the same app_channel string as its visible
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel_id,
                    getString(R.string.app_channel), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Id 0 is used on every call, so a newer message replaces the one already shown rather
        // than adding a second one.
        notificationManager.notify(0, builder.build());
    }
}
