package com.telrorix.rovo.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service whose binder has no methods, so binding only keeps the service running.
 */
public class BackgroundService extends Service {

    private LocalBinder binder;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // If the service is killed by the system, it is recreated and the Intent parameter is null
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, so every bind returns the same binder.
        binder = new LocalBinder();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
    }
}
