package listeners;

/**
 * The activity hosting the premium, support and try-premium screens.
 */
public interface SupportHost {

    void openPremium();
}
