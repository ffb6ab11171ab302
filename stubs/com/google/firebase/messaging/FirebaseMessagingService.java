// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService).
// An android.app.Service: started with an intent of action com.google.firebase.MESSAGING_EVENT
// (the filter the manifest registers), it reads the intent's extras into a RemoteMessage, hands it
// to onMessageReceived on the main thread and stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
            // Runs on the main thread; Firebase calls it on a background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
