/*
 * Holds the fragment_home views the home screen works with. The constructor takes every view of
 * the layout but keeps only fifteen of them; the image views, the numbered text views, the toggles
 * and ramPercentView are dropped. The fragment's binding can be null once its view is gone, so
 * late callbacks such as AppCountUpdater check it before touching any field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Views of fragment_home that Home uses: the memory and count texts, the buttons and their
 * switches, the scroll view and the native ad container.
 */
public final class HomeBinding {
    public final ConstraintLayout root;
    /**
     * Stays hidden until AppCountUpdater writes the recent app count into it and makes it visible.
     */
    public final TextView appCounterView;
    public final ConstraintLayout btnAutoStart;
    public final ConstraintLayout btnClearNotification;
    public final ExtendedFloatingActionButton btnOptimize;
    public final ConstraintLayout btnRunningApps;
    public final ConstraintLayout btnService;
    public final ConstraintLayout btnWhiteList;
    /**
     * Container the native ad is placed into.
     */
    public final RelativeLayout homeNative;
    /**
     * Shown while the recent apps are counted; AppCountUpdater sets it to GONE when the count
     * arrives, and appCounterView takes its place.
     */
    public final LinearProgressIndicator homePb;
    public final NestedScrollView homeScrollView;
    public final TextView ramDetails;
    public final SwitchCompat swAutoClose;
    public final SwitchCompat swAutoStart;
    public final SwitchCompat swClearNotification;

    /**
     * Only the fields above outlive this call. A view passed in but not assigned, for example
     * ramPercentView, needs a new field and an assignment here before code can use it.
     */
    public HomeBinding(ConstraintLayout root, TextView appCounterView, ConstraintLayout btnAutoStart,
            ConstraintLayout btnClearNotification, ExtendedFloatingActionButton btnOptimize,
            ConstraintLayout btnRunningApps, ConstraintLayout btnService, ConstraintLayout btnWhiteList,
            RelativeLayout homeNative, LinearProgressIndicator homePb, NestedScrollView homeScrollView,
            ImageView imageView5, ImageView imageView51, ImageView imageView511, ImageView imageView5111,
            ImageView imageView51111, TextView ramDetails, TextView ramPercentView, SwitchCompat swAutoClose,
            SwitchCompat swAutoStart, SwitchCompat swClearNotification, TextView textView6, TextView textView61,
            TextView textView611, TextView textView6111, TextView textView61111, TextView textView7,
            TextView textView71, TextView textView711, TextView textView7111, TextView textView71111,
            TextView textView711111, View toggle0, View toggle01, View toggle011) {
        this.root = root;
        this.appCounterView = appCounterView;
        this.btnAutoStart = btnAutoStart;
        this.btnClearNotification = btnClearNotification;
        this.btnOptimize = btnOptimize;
        this.btnRunningApps = btnRunningApps;
        this.btnService = btnService;
        this.btnWhiteList = btnWhiteList;
        this.homeNative = homeNative;
        this.homePb = homePb;
        this.homeScrollView = homeScrollView;
        this.ramDetails = ramDetails;
        this.swAutoClose = swAutoClose;
        this.swAutoStart = swAutoStart;
        this.swClearNotification = swClearNotification;
    }
}
