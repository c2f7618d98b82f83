// Stand-in for the ads SDK's dependency-injection provider (a lazily built value), as named by
// ComponentGraph's provider-graph role; nothing asks one for its value.
package ads;

public interface Provider<T> {
}
