/*
 * Wires each placed widget's button to send a "widget_close" broadcast to MyReceiver, which then
 * runs the close or optimize flow.
 */
package com.dp.autoclose.widgets;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dp.autoclose.R;
import com.dp.autoclose.receivers.MyReceiver;

@SuppressLint("UnspecifiedImmutableFlag")
public class MyWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            final Intent intent = new Intent(context, MyReceiver.class);
            // Every widget id gets an equal intent with request code 4, so the system hands back
            // one shared PendingIntent rather than one per widget.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4, intent.setAction("widget_close"), 0);
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            updateViews.setOnClickPendingIntent(R.id.btn, pendingIntent);
            // The layout is rebuilt and pushed for each id, because a widget shows only the
            // RemoteViews last given to it.
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        }
    }
}
