// Stand-in for the support library's NotificationCompat: its Builder on the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class z {

    public static class c {
        private final Notification.Builder builder;

        public c(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** setSound. */
        public c a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** setSmallIcon. */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setContent. */
        public c a(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        /** setContentIntent. */
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** build. */
        public Notification a() {
            return builder.build();
        }
    }
}
