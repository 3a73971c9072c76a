/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging 17.x, pre-AndroidX), which is not served
 * here. Written from this app's callers: the base class its messaging service extends, with only
 * onMessageReceived(RemoteMessage). It receives nothing by itself; a test or the start harness
 * creates the service and hands it a RemoteMessage, as the host would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service that is given push messages one at a time through onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called with each delivered message; the base does nothing with it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
