/*
 * Sends a GCM broadcast into the app, runs the service it starts by hand and inspects the
 * resulting notification, then opens the activity that its content intent points to. Robolectric
 * records started services without running them, so push builds GcmIntentService itself from the
 * recorded intent.
 */
package com.belvinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GCM message, through the manifest's receiver and GcmIntentService, ends in a notification
 * that opens the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification push(String payload) throws Exception {
        // No message_type extra is set, and GoogleCloudMessaging.getMessageType treats that as a
        // regular message; the payload travels as the post_content extra.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.belvinix.app").putExtra("post_content", payload);
        app.sendBroadcast(message);
        // Idling the main looper delivers the broadcast, and the receiver then calls
        // startWakefulService.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read under id 1. waitUntil allows for the notification being posted
        // after startCommand returns.
        NewsAppTest.waitUntil(() -> shadowOf(manager).getNotification(1) != null);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void aPushMessageNotifiesAndOpensThePost() throws Exception {
        // This payload uses post_link and published_on, not the url and created keys of the list
        // feed, and the opened post shows those values.
        Notification notification = push("{\"post\":{\"title_plain\":\"Storm warning\","
                + "\"thumbnail\":\"http://api.newsapp.example/images/world.png\","
                + "\"post_link\":\"http://api.newsapp.example/posts/11\",\"content\":\"<p>Stay in.</p>\","
                + "\"published_on\":\"2026-12-16 09:00:00\"}}");

        assertEquals("Daily News", shadowOf(notification).getContentTitle().toString());
        assertEquals("Storm warning", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.ic_notif_icon, notification.getSmallIcon().getResId());
        assertEquals("android.resource://com.belvinix.app/" + R.raw.notification, notification.sound.toString());

        // Sending the content intent records NotificationActivity as started. Building the
        // activity from that intent runs PostActivity's onCreate on the notification's extras.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        assertEquals("Storm warning", ((TextView) activity.findViewById(R.id.posttitle)).getText().toString());
        assertEquals("2026-12-16 09:00:00", ((TextView) activity.findViewById(R.id.postdate)).getText().toString());
        assertEquals("http://api.newsapp.example/posts/11",
                shadowOf((WebView) activity.findViewById(R.id.postcontent)).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void aPayloadMissingAKeyStillNotifies() throws Exception {
        Notification notification = push("{\"post\":{\"title_plain\":\"Storm warning\"}}");

        assertEquals("Storm warning", shadowOf(notification).getContentText().toString());
        // The saved intent is read without sending it; an absent thumbnail key becomes a null
        // extra.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertNull(opened.getStringExtra("pThumbnail"));
        // No assert follows: the test passes as long as the activity builds with the missing
        // extras and throws nothing.
        Robolectric.buildActivity(NotificationActivity.class, opened).setup();
    }
}
