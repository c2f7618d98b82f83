package app.billing;

/**
 * Posted when checking or acknowledging a purchase threw.
 */
public class ErrorRunnable extends PurchaseRunnable {

    public ErrorRunnable(BillingManager manager, String productId, int status) {
        super(manager, productId, status);
    }
}
