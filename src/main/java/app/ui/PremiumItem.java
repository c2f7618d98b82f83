package app.ui;

/**
 * One page of the premium feature pager: an icon, a title and a message, all resource ids.
 */
public class PremiumItem {
    public final int iconRes;
    public final int title;
    public final int message;

    public PremiumItem(int iconRes, int title, int message) {
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
    }
}
