// Stand-in for Firebase's Provider: get() returns the provided value.
package providers;

public interface Provider<T> {

    T get();
}
