// Stand-in for Firebase's RemoteMessage, built from the extras of the message intent.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    /** getNotification: null when the message carries no notification. */
    public Notification a() {
        return data.containsKey(Notification.BODY) ? new Notification(data.getString(Notification.BODY)) : null;
    }

    /**
     * Holds only the body; the real one also has a title and more.
     */
    public static class Notification {
        public static final String BODY = "gcm.notification.body";
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** getBody. */
        public String a() {
            return body;
        }
    }
}
