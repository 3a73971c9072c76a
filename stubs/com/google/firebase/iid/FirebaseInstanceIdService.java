/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceIdService (firebase-iid 17.x, pre-AndroidX),
 * which is not served here. Written from this app's callers: the base class its token service
 * extends, with only onTokenRefresh(). A test or the start harness sets a token on
 * FirebaseInstanceId and calls onTokenRefresh on the service, as the host would.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service that is told when the push token changes.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Called after the token has changed; the base does nothing.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
