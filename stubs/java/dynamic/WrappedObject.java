// Stand-in for Play services' ObjectWrapper: wraps one object for a remote call.
package dynamic;

public final class WrappedObject<T> {

    public WrappedObject(T wrapped) {
    }
}
