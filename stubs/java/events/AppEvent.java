// Stand-in for the Firebase components' event (DeferredTask kind 5's data): an event handed to a
// subscriber. Nothing in the app creates one.
package events;

public class AppEvent {
}
