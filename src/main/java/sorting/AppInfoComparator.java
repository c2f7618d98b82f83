package sorting;

import java.util.Comparator;

import app.ui.AppInfo;

/**
 * Orders apps by label, ignoring case; a missing label sorts first.
 */
public final class AppInfoComparator implements Comparator<AppInfo> {
    public static final AppInfoComparator INSTANCE = new AppInfoComparator();

    private AppInfoComparator() {
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        String a = first.label == null ? "" : first.label;
        String b = second.label == null ? "" : second.label;
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }
}
