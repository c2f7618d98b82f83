// Stand-in for an ads SDK internal: the listener module of a component.
package ads;

public class ListenerModule {
}
