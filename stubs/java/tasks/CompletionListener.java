// Stand-in for an ads SDK internal: the listener run when a tracked task's input completes. The
// stand-in does nothing when run.
package tasks;

import ads.TrackedTask;

import app.ui.binding.SortSheetBinding;

public final class CompletionListener implements Runnable {

    public CompletionListener(SortSheetBinding owner, TrackedTask task) {
    }

    @Override
    public void run() {
    }
}
