/*
 * Turns each incoming GCM message into a system notification. onMessageReceived takes the
 * data.payload string from the message bundle, logs it and passes it to createNotification. That
 * method picks the screen to open from the saved login flag, attaches the payload as an extra and
 * posts the notification under a fixed id. sendNotification builds a plainer notification that
 * opens IntroActivity under a different id.
 */
package com.quadavel.services.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.quadavel.activity.DashBoard;
import com.quadavel.activity.IntroActivity;
import com.upc.quadavel.ro.R;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    private Intent intent;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null when the key is absent, so a message without data.payload
        // still produces a notification whose text and payload extra are null.
        String message = data.getString("data.payload");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
        }
        Log.d("C2DM", "dmControl: payload = " + message);
        // The application context is used for the intent, resources and pending intent, while
        // preferences and the notification manager are still fetched through the service itself.
        createNotification(getApplicationContext(), message);
    }
    public void createNotification(Context context, String message)
    {
        // A missing Islogin entry reads as false, so a device with no saved login state opens
        // IntroActivity.
        boolean isLoggedIn = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("Islogin", false);
        Intent mainActivity;
        if(isLoggedIn) {
            mainActivity = new Intent(context, DashBoard.class);
        }
        else
        {
            mainActivity = new Intent(context,
                    IntroActivity.class);
        }
        mainActivity.putExtra("payload", message);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per target activity
        // and replaces its extras, so a tap delivers the latest payload rather than an older one.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker("New message").setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle("New message")
                .setContentIntent(pIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);
        // Fixed id 1 means each new message replaces the notification still showing from the
        // previous one instead of adding another.
        notificationManager.notify(1, mBuilder.build());
    }
    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        // CLEAR_TOP removes activities above an existing IntroActivity in the task so that
        // instance comes to the front.
        Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Message received")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 differs from the id 1 used by createNotification, so the two kinds of notification
        // never replace each other.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
