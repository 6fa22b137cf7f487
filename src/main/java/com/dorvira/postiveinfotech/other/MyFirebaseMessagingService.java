package com.dorvira.postiveinfotech.other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Builds a notification from each incoming push message, turning a Play Store link in the text
 * into a tap target for that store listing.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String messageText;
    /**
     * "hi" is the sentinel for "no store id found"; it is set again for each message, so a plain
     * message opens the app even after one with a store link.
     */
    public static String storeId = "hi";
    public static String channelId = "sadsongs";

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        messageText = remoteMessage.a().a();
        storeId = "hi";


        // The id is read from after the first "id=" up to the next space or end of text; a link
        // without "id=" gives no id.
        if (messageText.contains("play.google.com") && messageText.contains("id=")) {
            storeId = "";
            int idIndex = messageText.indexOf("id=") + 3;
            while (idIndex < messageText.length() && messageText.charAt(idIndex) != ' ') {

                storeId = storeId + messageText.charAt(idIndex);
                idIndex++;
            }
            // Only the exact details URL with this id is stripped; other link forms stay in the
            // shown text.
            messageText = messageText.replace("https://play.google.com/store/apps/details?id=" + storeId, "");
        }

        Intent intent;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_push);
        contentView.setImageViewResource(R.id.image, R.mipmap.logo);
        contentView.setTextViewText(R.id.title, "Sad Songs");
        contentView.setTextViewText(R.id.text, messageText);


        // Compared case-insensitively, so an extracted id spelled "HI" also opens the splash
        // screen.
        if (storeId.equalsIgnoreCase("hi")) {
            intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {

            // Without an app for market links (no store app), the web listing is opened instead.
            try {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + storeId));
                if (intent.resolveActivity(getPackageManager()) == null)
                    throw new android.content.ActivityNotFoundException();
            } catch (android.content.ActivityNotFoundException anfe) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + storeId));

            }
        }


        // FLAG_ONE_SHOT lets the tap fire once; request code 0 is shared by every message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .a(defaultSoundUri)
                .a(R.drawable.logo)
                .a(contentView)
                .a(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Sad Songs",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel with an existing id is a no-op, so calling this on every message
            // is harmless.
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0 replaces any earlier notification instead of stacking them.
        notificationManager.notify(0, notificationBuilder.a());

    }

}
