/*
 * Holds the views of two screens in one class. The first constructor fills root and the splash
 * fields, and the second fills root and the running-apps fields. The other role's fields stay
 * null. Every field is typed Object, so a reader must cast it to the view type its role's
 * constructor took.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.dp.autoclose.views.BatchLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Two roles share this class: the splash screen's views and the running-apps screen's views. Each
 * constructor sets the fields its screen reads; the other role's fields stay null.
 */
public final class SplashBinding {
    /**
     * Set by both constructors: a ScrollView in the splash role and a ConstraintLayout in the
     * running-apps role, so a cast must match the role.
     */
    public Object root;
    // Splash role
    public Object btnGetStarted;
    public Object policyView;
    public Object privacyOneText;
    public Object privacyTwoText;
    public Object messageText;
    // Running-apps role
    public Object batchCounter;
    /**
     * Holds a BatchLayout, the app's own view type.
     */
    public Object batchLayout;
    public Object batchAddButton;
    public Object clearBatchButton;
    public Object emptyText;
    public Object recyclerView;
    public Object bannerContainer;
    public Object progressIndicator;

    /**
     * Splash role: guideline, imageView and splashTitle are taken but not kept.
     */
    public SplashBinding(ScrollView root, MaterialButton btnGetStarted, Guideline guideline, ImageView imageView,
            TextView policyView, TextView privacyOne, TextView privacyTwo, TextView splashMessage,
            TextView splashTitle) {
        this.root = root;
        this.btnGetStarted = btnGetStarted;
        this.policyView = policyView;
        this.privacyOneText = privacyOne;
        this.privacyTwoText = privacyTwo;
        this.messageText = splashMessage;
    }

    /**
     * Running-apps role: every view passed in is kept.
     */
    public SplashBinding(ConstraintLayout root, TextView batchCounter, BatchLayout batchLayout,
            TextView batchAddButton, ImageView clearBatchButton, TextView emptyText, RecyclerView recyclerView,
            RelativeLayout bannerContainer, LinearProgressIndicator progressIndicator) {
        this.root = root;
        this.batchCounter = batchCounter;
        this.batchLayout = batchLayout;
        this.batchAddButton = batchAddButton;
        this.clearBatchButton = clearBatchButton;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.bannerContainer = bannerContainer;
        this.progressIndicator = progressIndicator;
    }
}
