// Stand-in for the ads SDK's listener-set factory (a provider keyed by an int id); builds nothing.
package ads;

public final class ListenerSetFactory implements Provider<Object> {

    public ListenerSetFactory(Provider source, int id) {
    }
}
