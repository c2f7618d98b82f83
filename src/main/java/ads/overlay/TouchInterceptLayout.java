/*
 * A RelativeLayout that passes intercepted touches to a TouchReporter configured with three
 * description strings, and never takes touches away from its child views.
 */
package ads.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import util.TouchReporter;

public final class TouchInterceptLayout extends RelativeLayout {
    public final TouchReporter touchHandler;
    /**
     * When true, touches are no longer recorded; interception returns false either way.
     */
    public boolean touchBlocked;

    public TouchInterceptLayout(Context context, String desc, String desc2, String desc3) {
        super(context);
        touchHandler = new TouchReporter(context);
        touchHandler.desc = desc;
        touchHandler.desc2 = desc2;
        touchHandler.desc3 = desc3;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!touchBlocked) {
            touchHandler.recordTouch(motionEvent);
            return false;
        }
        return false;
    }

}
