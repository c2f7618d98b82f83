/*
 * A notification listener that publishes its live instance in the static activeService field. The
 * field is set on creation and on each connect, and cleared on disconnect, unbind and destroy.
 * Other code can test it for null to tell whether a connected listener exists.
 */
package com.dp.autoclose.workers;

import android.content.Intent;
import android.service.notification.NotificationListenerService;

public class NotiService extends NotificationListenerService {
    /**
     * This static field is reassigned by each lifecycle callback below, so it holds at most one
     * instance, the most recent one to be created or connected.
     */
    public static NotiService activeService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activeService = this;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        activeService = this;
    }

    @Override
    public void onListenerDisconnected() {
        // The field is cleared before super runs, so it never refers to a listener that is tearing
        // down its connection.
        activeService = null;
        super.onListenerDisconnected();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        activeService = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        activeService = null;
        super.onDestroy();
    }
}
