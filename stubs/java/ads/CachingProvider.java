// Stand-in for the ads SDK's caching provider: wraps a provider so its value is built once.
package ads;

public final class CachingProvider<T> implements Provider<T> {

    /** Marks a value not built yet. */
    public static final Object UNSET = new Object();

    public CachingProvider(Provider<T> delegate) {
    }
}
