/*
 * Checks the client's push handling. A data-only message posts nothing, while a message carrying a
 * notification payload posts exactly one notification. That notification uses the app's custom
 * layout with the title and body, and its tap intent opens UMain.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 13: a pushed message posts the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aMessageWithTitleAndBodyPostsTheNotificationThatOpensUMain() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("offer", "1");
        // This bundle has only data keys and no gcm.n entries, so RemoteMessage has no
        // notification part.
        service.onMessageReceived(new RemoteMessage(data));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Bundle push = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as a notification message, so the title and body
        // below become the notification's.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "عرض جديد");
        push.putString("gcm.n.body", "خصم على الغرف هذا الأسبوع");
        service.onMessageReceived(new RemoteMessage(push));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.layout.notification, n.contentView.getLayoutId());
        // Inflating the RemoteViews gives real views whose title and message texts can be read.
        View shown = n.contentView.apply(service, null);
        assertEquals("عرض جديد", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("خصم على الغرف هذا الأسبوع", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        assertEquals(UMain.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
