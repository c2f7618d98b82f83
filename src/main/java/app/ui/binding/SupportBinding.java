/*
 * Holds the views of three screens in one class: each constructor takes one layout's root and
 * children and stores the children on that screen's fields, leaving the other screens' fields
 * null. root is the only final field and every constructor sets it, so code that handles any of
 * the three screens can reach its root. A caller must know which constructor built an instance
 * before reading any other field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of three screens, one constructor each: fragment_about, fragment_support and
 * fragment_premium. root is shared; the other fields belong to the screen that set them and stay
 * null in the others.
 */
public final class SupportBinding {

    /**
     * Typed as View because the about screen's root is a ConstraintLayout and the other two roots
     * are ScrollViews.
     */
    public final View root;

    // fragment_about
    public TextView developerView;
    public TextView changelogButton;
    public TextView openSourceButton;
    public TextView privacyPolicyButton;

    // fragment_support
    public TextView goodMsg;
    public TextView greatMsg;
    public TextView littleMsg;
    public LinearLayout supportGood;
    public LinearLayout supportGreat;
    public LinearLayout supportLittle;

    // fragment_premium
    public MaterialButton purchaseButton;
    public MaterialButton tryButton;
    public ViewPager2 viewPager;
    public TabLayout tabIndicator;
    public TextView textView3;
    public TextView textView4;

    /**
     * About screen, rooted at a ConstraintLayout; every support and premium field stays null.
     */
    public SupportBinding(ConstraintLayout root, TextView developerView, TextView versionView,
            TextView changelogButton, TextView openSourceButton, TextView privacyPolicyButton,
            TextView labelView) {
        this.root = root;
        this.developerView = developerView;
        this.changelogButton = changelogButton;
        this.openSourceButton = openSourceButton;
        this.privacyPolicyButton = privacyPolicyButton;
    }

    /**
     * This constructor and the premium one both take a ScrollView and seven arguments, so Java
     * picks between them by the children's types; a call passing null for every child matches both
     * and does not compile.
     */
    public SupportBinding(ScrollView root, TextView goodMsg, TextView greatMsg, TextView littleMsg,
            LinearLayout supportGood, LinearLayout supportGreat, LinearLayout supportLittle) {
        this.root = root;
        this.goodMsg = goodMsg;
        this.greatMsg = greatMsg;
        this.littleMsg = littleMsg;
        this.supportGood = supportGood;
        this.supportGreat = supportGreat;
        this.supportLittle = supportLittle;
    }

    public SupportBinding(ScrollView root, MaterialButton purchaseButton, MaterialButton tryButton,
            ViewPager2 viewPager, TabLayout tabIndicator, TextView textView3, TextView textView4) {
        this.root = root;
        this.purchaseButton = purchaseButton;
        this.tryButton = tryButton;
        this.viewPager = viewPager;
        this.tabIndicator = tabIndicator;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }
}
