// Stand-in for Firebase components' LazySet: providers queued until values exists, then values.
package components;

import java.util.HashSet;
import java.util.Set;

public class LazyProviderSet {

    public Set<Object> providers = new HashSet<>();

    public Set<Object> values;
}
