package app.billing;

import app.util.Triple;

import java.util.ArrayList;

/**
 * What a screen hears from its BillingManager, always on the main thread. Each screen overrides
 * the callbacks it needs.
 */
public interface BillingListener {

    /**
     * Once connected: the products of the manager's productIds the user owns (may be empty).
     */
    default void onPurchasesRestored(ArrayList<String> productIds) {
    }

    /**
     * A purchase of productId was verified and is acknowledged.
     */
    default void onPurchaseAcknowledged(String productId) {
    }

    /**
     * Any other outcome: result.first is the BillingResponseCode, result.second the message for the
     * user.
     */
    default void onPurchaseResult(Triple result) {
    }
}
