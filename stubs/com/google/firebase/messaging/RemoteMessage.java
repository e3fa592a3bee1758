/* Stand-in for Firebase Cloud Messaging's RemoteMessage: only the members this app calls, read from a message intent's extras. */
package com.google.firebase.messaging;

import android.content.Intent;

public class RemoteMessage {
    private final String from;
    private final Notification notification;

    public RemoteMessage(Intent intent) {
        from = intent.getStringExtra("from");
        String title = intent.getStringExtra("gcm.notification.title");
        String body = intent.getStringExtra("gcm.notification.body");
        notification = title != null || body != null ? new Notification(title, body) : null;
    }

    public String getFrom() {
        return from;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
