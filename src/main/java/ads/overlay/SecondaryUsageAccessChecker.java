/*
 * Adds no behaviour to OverlayController and only forwards the activity to its constructor.
 */
package ads.overlay;

import android.app.Activity;

public final class SecondaryUsageAccessChecker extends OverlayController {
    public SecondaryUsageAccessChecker(Activity activity) {
        super(activity);
    }
}
