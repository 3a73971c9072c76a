/*
 * Turns incoming FCM messages into notifications. `onMessageReceived` copies the data payload into
 * a `Bundle`. Messages that CleverTap recognises as its own go to CleverTap's builder; all others
 * go to `showNotification`. `showNotification` builds the notification, with an optional picture
 * fetched through `downloadBitmap`, and tapping it opens `LTDHomeActivity` with the same extras.
 * Messages without data produce no notification, and any exception is only logged.
 */
package com.cynera.ltdseller.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LTDFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(Context context, String title, String msg, Bundle bundle) {

        Intent intent = new Intent(context, LTDHomeActivity.class);
        Bitmap bitmap = null;
        // Every data entry becomes an intent extra. An "image" key starts a blocking download on
        // the calling thread before the notification is built.
        if(bundle != null) {
            intent.putExtras(bundle);
            if( bundle.containsKey("image") ){
                String url = bundle.getString("image");
                bitmap = downloadBitmap(url);
            }
        }


        // If `LTDHomeActivity` is already in the task, the activities above it are cleared, so the
        // tap lands on that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The same fixed id serves as request code and notification id, so each new notification
        // replaces the one already shown.
        int NOTIFICATION_ID = 1001;

        // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_UPDATE_CURRENT gives it this
        // message's bundle extras, which reach LTDHomeActivity through it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String messageTitle = title;

        // A null or empty title falls back to the app name, so the notification always has a
        // title.
        if( messageTitle == null || messageTitle.isEmpty()){
            messageTitle = context.getString(R.string.app_name);
        }

        String messageText = msg;

        // A null body becomes "", so `setContentText` never gets null.
        if( messageText == null || messageText.isEmpty()){
            messageText = "";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(messageTitle)
                .setContentText(messageText)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent);

        //Build rich notification here
        if( bitmap != null ) {
            // The big-picture style is used only when the download returned a decodable bitmap;
            // otherwise a plain notification is shown.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.PRIORITY_HIGH);
        }

        builder.setPriority(Notification.PRIORITY_HIGH);

        // On Lollipop and later the small icon is a separate notification drawable and the app
        // icon becomes the large icon. The cast needs `ic_icon` to load as a `BitmapDrawable`; a
        // failed cast is caught and logged by `onMessageReceived`.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Bitmap largeIconBitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.ic_icon)).getBitmap();
            builder.setSmallIcon(R.drawable.ic_small_notification);
            builder.setLargeIcon(largeIconBitmap);
        } else {
            builder.setSmallIcon(R.mipmap.ic_icon);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A null message is ignored.
        if(remoteMessage == null) {
            return;
        }

        try {
            RemoteMessage.Notification notification = remoteMessage.getNotification();

            Map<String, String> data = remoteMessage.getData();
            // Only messages with data are handled, so a notification-only message shows nothing
            // from here.
            if (data != null && data.size() > 0) {
                Bundle extras = new Bundle();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                // CleverTap decides from the extras whether the message is its own, and then
                // builds and shows that notification itself.
                boolean isClevertap = CleverTapAPI.getNotificationInfo(extras).fromCleverTap;
                if (isClevertap) {
                    CleverTapAPI.createNotification(getApplicationContext(), extras);
                } else {
                    // With a notification payload, its title and body are used. Without one, the
                    // title stays null (so the app name is shown) and the data's "title" entry
                    // becomes the body text.
                    String title = null;
                    String message = (String) extras.get("title");
                    if(notification != null) {
                        title = notification.getTitle();
                        message = notification.getBody();
                    }
                    showNotification(getApplicationContext(), title, message, extras);
                }

            }

        } catch( Exception e ){
            // Any failure, including one in `showNotification`, is logged and the message is
            // dropped.
            Log.d("MYFCMLIST", "Error parsing FCM message", e);
        }
    }


    /**
     * Fetches the URL and decodes the body into a bitmap. It returns null on any exception, and
     * `decodeStream` returns null for data it cannot decode, so callers must handle null.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }
}
