package app.service;

/**
 * MyService's run state: set while a close run is going, so a second one is skipped.
 */
public class ServiceState {

    /**
     * Written on the service's worker thread and read from the main thread, hence volatile.
     */
    public volatile boolean running;
}
