// Stand-in for Play services' ObjectWrapper: wraps one object for a remote call.
package dynamic;

public final class WrappedObject<T> {

    public final T wrapped;

    public WrappedObject(T wrapped) {
        this.wrapped = wrapped;
    }
}
