// Stand-in for the ads SDK's set provider: a set built from single-entry and set providers.
package ads;

import java.util.List;

public final class SetProvider<T> {

    public static final int DEFAULT_CAPACITY = 16;

    public SetProvider(List entries, List sets) {
    }
}
