// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a received
// message, read from the extras of the MESSAGING_EVENT intent that FirebaseMessagingService is
// started with. Layout (this stand-in's own): "from" is the sender; "notification.title",
// "notification.body" and "notification.image" (a URL) make the notification part, present when
// any of them is; every other String extra is a data entry.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "notification.";
    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        String title = extras.getString(NOTIFICATION + "title");
        String body = extras.getString(NOTIFICATION + "body");
        String image = extras.getString(NOTIFICATION + "image");
        notification = title != null || body != null || image != null
                ? new Notification(title, body, image != null ? Uri.parse(image) : null) : null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith(NOTIFICATION)) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;

        private Notification(String title, String body, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
