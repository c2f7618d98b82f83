// Stand-in for the data-transport runtime's Uploader (IconLoadTask kind 2's target): holds the
// context, event store, store guard and work scheduler the upload job uses. Nothing in the app
// constructs it; upload() sends nothing.
package uploads;

import android.content.Context;

import transport.DeliveryContext;

public class EventUploader {

    /** Runs a piece of work while holding the store's lock. */
    public interface Guard {
        void runLocked(Object criticalSection);
    }

    /** Schedules the upload job to run again. */
    public interface Scheduler {
        void schedule(DeliveryContext context, int attempt);
    }

    public Context context;
    public v2.c_2 eventStore;
    public Guard guard;
    public Scheduler scheduler;

    public void upload(DeliveryContext context, int attempt) {
    }
}
