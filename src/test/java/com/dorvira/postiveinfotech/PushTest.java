/*
 * Tests how the Firebase messaging service turns a message body into a notification: the text it
 * shows and the intent a tap sends. push() starts the service with a MESSAGING_EVENT intent
 * carrying the body, then reads the notification with id 0 from Robolectric's NotificationManager
 * shadow.
 */
package com.dorvira.postiveinfotech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.SplashActivity;
import com.dorvira.postiveinfotech.other.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static Notification push(String body) {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.body", body);
        // Creating the service and then starting it with the message runs its handling of the
        // push.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    static String text(Notification notification) {
        // The notification uses a custom layout, so its RemoteViews are inflated to read the text
        // view.
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void aPlainMessageOpensTheAppAfterAStoreLink() {
        // A store link pushed first must not change how the next plain message is handled: its tap
        // opens SplashActivity.
        push("Try https://play.google.com/store/apps/details?id=com.example.karaoke");
        Notification notification = push("New songs are in");
        assertEquals("New songs are in", text(notification));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aStoreLinkIsCutFromTheTextAndOpenedInTheStore() {
        // Registers an activity that resolves market: details links, so the service can open the
        // link in the store.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.karaoke")), store);
        Notification notification = push("Try our new app https://play.google.com/store/apps/details?id=com.example.karaoke now");
        // Only the link is cut out, so the spaces on either side remain, leaving two spaces.
        assertEquals("Try our new app  now", text(notification));
        assertEquals("market://details?id=com.example.karaoke",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
