// Stand-in for the ads SDK's request-scoped provider (RequestConfigProvider).
package ads;

public final class RequestConfigProvider {

    public RequestConfigProvider(RequestComponent component) {
    }
}
