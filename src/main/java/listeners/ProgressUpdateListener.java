package listeners;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.info.AppInfoHelper;
import app.ui.binding.SortSheetBinding;

import com.dp.autoclose.fragments.OptimizeFragment;

/**
 * Drives the optimize screen's animation: each 100 progress units stand for one package, which is
 * closed when the animation reaches it and shown with its label and icon while the view exists.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final OptimizeFragment fragment;
    public final ArrayList<String> packs;
    public final ActivityManager activityManager;

    public ProgressUpdateListener(OptimizeFragment fragment, ArrayList<String> packs,
                                  ActivityManager activityManager) {
        this.fragment = fragment;
        this.packs = packs;
        this.activityManager = activityManager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        SortSheetBinding binding = fragment.binding;
        if (binding != null) {
            ((ProgressBar) binding.callback).setProgress(value);
        }
        // fragment.progressValue counts the packages already reached; skipped frames still close
        // every package up to the current one.
        int current = Math.min(value / 100, packs.size() - 1);
        while (fragment.progressValue <= current) {
            String packageName = packs.get(fragment.progressValue);
            fragment.progressValue++;
            if (activityManager != null) {
                activityManager.killBackgroundProcesses(packageName);
            }
            if (binding != null) {
                Context context = ((View) binding.target).getContext();
                ((TextView) binding.label).setText(AppInfoHelper.getAppLabel(context, packageName));
                ((ImageView) binding.items).setImageDrawable(AppInfoHelper.getAppIcon(context, packageName));
            }
        }
    }
}
