package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

/**
 * Hears whether Play acknowledged a verified purchase of productId: reported as acknowledged on
 * success, as a billing error otherwise.
 */
public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final String productId;

    public AcknowledgeListener(BillingManager manager, String productId) {
        this.manager = manager;
        this.productId = productId;
    }

    @Override
    public void onAcknowledgePurchaseResponse(y1.e_2 result) {
        if (result.a == 0) {
            manager.handler.post(new PurchaseRunnable(manager, productId, 0));
        } else {
            manager.postResult(result);
        }
    }
}
