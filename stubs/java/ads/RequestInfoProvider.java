// Stand-in for the ads SDK's request-scoped provider (RequestInfoProvider).
package ads;

public final class RequestInfoProvider {

    public RequestInfoProvider(RequestComponent component) {
    }
}
