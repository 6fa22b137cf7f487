// Stand-in for the support library's NotificationCompat: its Builder on the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** setSound. */
        public Builder a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** setSmallIcon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setContent. */
        public Builder a(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        /** setContentIntent. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** build. */
        public Notification a() {
            return builder.build();
        }
    }
}
