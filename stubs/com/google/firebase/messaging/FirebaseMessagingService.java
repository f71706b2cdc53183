// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a Service that, for each
// Intent with the action com.google.firebase.MESSAGING_EVENT it is started with, builds a
// RemoteMessage from the Intent's extras and hands it to onMessageReceived on a worker thread.
// The push transport itself is not rebuilt; whoever delivers a message starts the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    /** Intent action of a delivered message (the one the manifest's intent filter names). */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private ExecutorService mExecutor;

    /** Called on a worker thread for each delivered message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new registration token has been issued. */
    public void onNewToken(String token) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction()) || mExecutor == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final RemoteMessage message = new RemoteMessage(intent.getExtras());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        super.onDestroy();
    }
}
