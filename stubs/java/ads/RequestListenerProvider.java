// Stand-in for the ads SDK's request-scoped provider (RequestListenerProvider).
package ads;

public final class RequestListenerProvider {

    public RequestListenerProvider(RequestComponent component) {
    }
}
