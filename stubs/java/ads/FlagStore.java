// Stand-in for an ads SDK internal: flag values; the stand-in's store holds none (get gives null).
package ads;

import java.util.HashMap;
import java.util.Map;

public final class FlagStore {

    /** Values by flag. */
    public static final class Values {

        public final Map<Flag<?>, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(Flag<T> flag) {
            return (T) values.get(flag);
        }
    }

    public static final FlagStore defaults = new FlagStore();

    public final Values flags = new Values();
}
