// Stand-in for the ads SDK's dependency-injection provider (a lazily built value), as named by
// ComponentGraph's provider-graph role.
package ads;

public interface Provider<T> {

    T get();
}
