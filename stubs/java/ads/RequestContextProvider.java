// Stand-in for the ads SDK's request-scoped provider (RequestContextProvider).
package ads;

public final class RequestContextProvider {

    public RequestContextProvider(RequestComponent component) {
    }
}
