/*
 * Turns an incoming cloud message into a system notification. onHandleIntent runs on the
 * IntentService worker thread, reads the "post_content" extra and, for regular messages only,
 * hands it to sendNotification. That method parses the JSON post and builds a notification whose
 * tap opens NotificationActivity with the post's fields as extras. The wake lock taken by the
 * receiver is released afterwards.
 */
package com.belvinix.app;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {
    /**
     * A fixed ID means each new notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read before the type check but used only when the message type is a regular message.
        String text = intent.getStringExtra("post_content");
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            sendNotification(text);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    public void sendNotification(String content) {
        NotificationManager mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Start as null so that if parsing fails partway, the fields read before the failure keep
        // their values and the rest go out as null; a missing "post_link" leaves url, pcontent and
        // date null, and the notification is still posted.
        String title = null;
        String thumbnail = null;
        String url = null;
        String pcontent = null;
        String date = null;

        try {
            JSONObject data = new JSONObject(content);
            JSONObject post = data.getJSONObject("post");

            title = post.getString("title_plain");
            thumbnail = post.getString("thumbnail");
            // Keys here differ from JsonParser's: the link is "post_link" and the date is
            // "published_on".
            url = post.getString("post_link");
            pcontent = post.getString("content");
            date = post.getString("published_on");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Intent postpage = new Intent(this, NotificationActivity.class);

        postpage.putExtra("pTitle", title);
        postpage.putExtra("pThumbnail", thumbnail);
        postpage.putExtra("pUrl", url);
        postpage.putExtra("pContent", pcontent);
        postpage.putExtra("pDate", date);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the latest post.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                postpage,PendingIntent.FLAG_UPDATE_CURRENT);

        // Builds an android.resource URI pointing at the bundled raw sound.
        Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notif_icon)
                        .setContentTitle("Daily News")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(title))
                        .setContentText(title)
                        .setAutoCancel(true)
                        .setSound(alarmSound);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
