/*
 * A LinearLayout that slides vertically in and out of place instead of switching visibility
 * instantly. setAnimatedVisibility runs a 100 ms translationY animation, either back to 0 or down
 * by the view's own height. It attaches one of two listeners. One makes the view VISIBLE when the
 * slide-in starts, and the other makes it GONE when the slide-out ends, so the view can be seen
 * during both slides.
 */
package com.dp.autoclose.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

public class BatchLayout extends LinearLayout {
    /**
     * Only the start callback acts, so the view is visible before it begins sliding up into place.
     */
    public final Animator.AnimatorListener showListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            BatchLayout.this.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };

    /**
     * Only the end callback acts, so the view stays visible while sliding down and disappears only
     * afterward.
     */
    public final Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            BatchLayout.this.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };

    public BatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedVisibility(int newVisibility) {
        // Repeat requests are skipped: calling with VISIBLE while already VISIBLE starts nothing.
        // Any value other than VISIBLE, including INVISIBLE, takes the hide branch.
        if (getVisibility() != newVisibility) {
            ViewPropertyAnimator anim;
            Animator.AnimatorListener listener;
            if (newVisibility == View.VISIBLE) {
                anim = animate().translationY(0.0f).setDuration(100L);
                listener = showListener;
            } else {
                // Translating by getHeight() pushes the view down by exactly its own height, for
                // example 120 px for a 120 px tall bar, which moves it fully below its laid-out
                // spot.
                anim = animate().translationY(getHeight()).setDuration(100L);
                listener = hideListener;
            }
            // animate() returns the view's shared animator, so this replaces any listener set by
            // an earlier call. The animation starts by itself without an explicit start().
            anim.setListener(listener);
        }
    }
}
