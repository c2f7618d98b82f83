// Stand-in for the Firebase components' event handler (DeferredTask kind 5): a subscriber that is
// handed an event.
package events;

public interface EventListener {

    void onEvent(AppEvent event);
}
