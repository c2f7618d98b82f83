package listeners;

/**
 * The activity hosting the settings screen: re-applies its theme after a change.
 */
public interface ThemeListener {

    void setToolbarTextColor(int color);

    void applyThemeColors();
}
