/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging 17.x), which is not
 * served here. Written from this app's callers: the data map and the notification part with its
 * title and body. The public constructors let a test or the start harness build a message to hand
 * to the messaging service.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message: a data payload and an optional notification part.
 */
public class RemoteMessage {

    private final Map<String, String> mData;
    private final Notification mNotification;

    /**
     * Builds a message as the host would deliver it; data may be null (an empty payload) and
     * notification may be null (a data-only message).
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        mData = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        mNotification = notification;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    /**
     * The notification part of a message: a title and a body, either may be null.
     */
    public static class Notification {

        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
