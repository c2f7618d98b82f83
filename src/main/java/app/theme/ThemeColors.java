/*
 * Turns a theme colour attribute into a colour int by passing straight through to
 * MaterialColors.getColor.
 */
package app.theme;

import android.content.Context;
import android.view.View;

import com.google.android.material.color.MaterialColors;

/**
 * Resolves colour attributes of the current theme.
 */
public class ThemeColors {

    public static int resolveColor(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    /**
     * Gives back fallback when the context's theme does not define attr, instead of failing.
     */
    public static int resolveColor(Context context, int attr, int fallback) {
        return MaterialColors.getColor(context, attr, fallback);
    }
}
