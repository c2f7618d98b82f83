// Stand-in for the ads SDK's request component, which the request-scoped providers read.
package ads;

public final class RequestComponent {
}
