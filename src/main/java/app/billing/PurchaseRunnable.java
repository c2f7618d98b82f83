package app.billing;

import app.util.Triple;

/**
 * Reports the check of one purchased product on the main thread: status 0 means verified and
 * acknowledged, any other status an invalid purchase.
 */
public class PurchaseRunnable implements Runnable {
    public final BillingManager manager;
    public final String productId;
    public final int status;

    public PurchaseRunnable(BillingManager manager, String productId, int status) {
        this.manager = manager;
        this.productId = productId;
        this.status = status;
    }

    @Override
    public void run() {
        if (status == 0) {
            manager.listener.onPurchaseAcknowledged(productId);
        } else {
            manager.listener.onPurchaseResult(new Triple(BillingResponseCode.INVALID_PURCHASE, productId, "Invalid Purchase"));
        }
    }
}
