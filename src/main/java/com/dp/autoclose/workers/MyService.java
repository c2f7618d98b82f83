/*
 * A foreground service that owns a background "worker" thread and posts a DeferredTask to it each
 * time the screen turns off. onCreate creates the notification channel on API 26 and later, starts
 * the thread and its Handler, creates the ServiceState, registers the screen-off receiver and goes
 * to the foreground. onDestroy unregisters the receiver, clears the running flag under the state's
 * lock and stops the thread. START_STICKY asks the system to recreate the service if it is killed.
 */
package com.dp.autoclose.workers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import app.service.ServiceState;

import app.handlers.DeferredTask;
import app.info.AppUtils;

public class MyService extends Service {
    public HandlerThread workerThread;
    public Handler workerHandler;
    public ServiceState serviceState;

    /**
     * ACTION_SCREEN_OFF reaches only receivers registered in code, so this receiver works only
     * while the service is alive.
     */
    public final BroadcastReceiver screenOffReceiver = new CloseReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // onDestroy sets the field to null, so it is read once into a local and checked. A
                // screen-off arriving after teardown therefore posts nothing.
                Handler workerHandler = MyService.this.workerHandler;
                if (workerHandler != null) {
                    // The task gets this receiver, whose outer field leads back to the service,
                    // and runs on the worker thread rather than the main thread.
                    workerHandler.post(new DeferredTask(this, context));
                }
            }
        }
    };

    /**
     * The screen-off receiver; DeferredTask reaches this service's state through outer.
     */
    public abstract class CloseReceiver extends BroadcastReceiver {
        /**
         * Captured when the receiver is constructed, so it always refers to the service instance
         * that created it.
         */
        public final MyService outer = MyService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Auto Close", "Auto Close", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableLights(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        workerThread = new HandlerThread("worker");
        // The thread must be started first, because getLooper() returns null for a thread that is
        // not alive.
        workerThread.start();
        workerHandler = new Handler(this.workerThread.getLooper());
        serviceState = new ServiceState();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Notification id 1 is used again whenever the same id is reposted.
        startForeground(1, AppUtils.buildNotification(this, "last time closed : 0 App"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate failed earlier. The exception is swallowed so the rest of teardown still runs.
        try {
            unregisterReceiver(screenOffReceiver);
        } catch (Exception e) {
            // ignore
        }
        ServiceState serviceState = this.serviceState;
        if (serviceState != null) {
            // The flag is changed while holding the ServiceState's own monitor, so code that reads
            // it under the same lock sees the update.
            synchronized (serviceState) {
                if (serviceState.running) {
                    serviceState.running = false;
                }
            }
        }
        HandlerThread handlerThread = this.workerThread;
        if (handlerThread != null) {
            // quitSafely lets messages already due finish, then stops the looper. Tasks posted
            // afterward are dropped.
            handlerThread.quitSafely();
            workerThread = null;
        }
        if (this.workerHandler != null) {
            workerHandler = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
