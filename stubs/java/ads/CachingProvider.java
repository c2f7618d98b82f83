// Stand-in for the ads SDK's caching provider: wraps a provider so its value is built once.
package ads;

public final class CachingProvider<T> implements Provider<T> {

    /** Marks a value not built yet. */
    public static final Object UNSET = new Object();

    private final Provider<T> delegate;
    private Object value = UNSET;

    public CachingProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized T get() {
        if (value == UNSET) value = delegate.get();
        return (T) value;
    }
}
