/*
 * Receives Firebase Cloud Messaging callbacks. A message carrying a notification part is logged
 * and turned into a system notification that opens MainActivity, and a refreshed registration
 * token is only logged.
 */
package com.ralveza.teal.and.black.iconpack.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralveza.teal.and.black.iconpack.R;
import com.ralveza.teal.and.black.iconpack.activities.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification part produce no log and no notification.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
            Log.d("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getNotification().getBody());
            // Title and body come straight from the notification part and may be null; a null
            // title is replaced by a fixed fallback text below.
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Called with a refreshed registration token.
     *
     * @param token Register token
     */
    @Override
    public void onNewToken(String token) {
        // The token is not stored or sent anywhere here; only the fact that it arrived is logged,
        // not its value.
        Log.d("MyFirebaseMsgService", "Refreshed token received");
    }

    private void showNotification(String title, String message) {
        String channelId = getString(R.string.default_notification_channel_id);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT mean the tap intent can be sent once; FLAG_IMMUTABLE
        // stops receivers from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title != null ? title : "Firebase Notification")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



        // Registers the channel on every notification; creating a channel whose id already exists
        // does not create a second one.
        notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                "FirebaseChannel", NotificationManager.IMPORTANCE_DEFAULT));

        // A fixed id of 0 means each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
