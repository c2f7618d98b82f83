package app.ui;

/**
 * One page of the premium feature pager: an icon, a title and a message, all resource ids.
 */
public class PremiumItem {
    public final int iconRes;
    public final int titleRes;
    public final int messageRes;

    public PremiumItem(int iconRes, int titleRes, int messageRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }
}
