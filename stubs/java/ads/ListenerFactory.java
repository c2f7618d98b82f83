// Stand-in for the ads SDK's listener factory.
package ads;

public final class ListenerFactory {

    public ListenerFactory(Provider source) {
    }
}
