// Stand-in for the ads SDK's event-manager factory.
package ads;

public final class EventManagerFactory {

    public EventManagerFactory(Provider info, Provider config, Provider members, Provider listeners,
            Provider<AdListener> adListener, Provider log, Provider empty, Provider sessions) {
    }
}
