/*
 * Fetches one history row's app icon on the HistoryAdapter's worker thread and hands it to the
 * main thread for display.
 */
package app.ui;

import app.info.AppInfoHelper;

import java.util.Objects;

public final class HistoryIconLoader implements Runnable {
    public final HistoryAdapter adapter;

    public final HistoryAdapter.HistoryViewHolder holder;

    public final int position;

    public HistoryIconLoader(HistoryAdapter adapter, HistoryAdapter.HistoryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        HistoryAdapter historyAdapter = this.adapter;
        HistoryAdapter.HistoryViewHolder historyViewHolder = this.holder;
        int position = this.position;
        Objects.requireNonNull(historyAdapter);
        // The icon is fetched here, off the main thread, for the package at position as the list
        // reads when the task runs. RunningAppsLoader kind 0 then sets it on the main thread
        // unless the adapter is detached.
        historyAdapter.handler.post(new RunningAppsLoader(historyAdapter, historyViewHolder,
                AppInfoHelper.getAppIcon(historyViewHolder.binding.root.getContext().getApplicationContext(), historyAdapter.items.get(position))));
    }
}
