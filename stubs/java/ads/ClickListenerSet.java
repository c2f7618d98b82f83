// Stand-in for an ads SDK internal: the click listeners of an ad; dispatch runs an action on each.
package ads;

import java.util.function.Consumer;

public interface ClickListenerSet {

    void dispatch(Consumer<AdClickListener> action);
}
