package app.billing;

/**
 * Posted when a purchase's signature does not verify against the manager's public key.
 */
public class VerificationRunnable extends PurchaseRunnable {

    public VerificationRunnable(BillingManager manager, String productId, int status) {
        super(manager, productId, status);
    }
}
