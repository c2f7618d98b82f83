// Stand-in for an ads SDK internal: the listener run when a tracked task's input completes. The
// stand-in does nothing when run.
package tasks;

import ads.TrackedTask;

import app.ui.binding.SortSheetBinding;

public final class CompletionListener implements Runnable {

    public final SortSheetBinding owner;

    public final TrackedTask task;

    public CompletionListener(SortSheetBinding owner, TrackedTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
    }
}
