// Stand-in for Firebase's RemoteMessage, built from the extras of the message intent.
package com.google.firebase.messaging;

import android.os.Bundle;

public class c {
    private final Bundle data;

    public c(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    /** getNotification: null when the message carries no notification. */
    public a a() {
        return data.containsKey(a.BODY) ? new a(data.getString(a.BODY)) : null;
    }

    /** RemoteMessage.Notification. */
    public static class a {
        public static final String BODY = "gcm.notification.body";
        private final String body;

        a(String body) {
            this.body = body;
        }

        /** getBody. */
        public String a() {
            return body;
        }
    }
}
