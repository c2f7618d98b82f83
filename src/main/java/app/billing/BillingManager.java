package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads.MultiCallback;
import app.util.Triple;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Play Billing for one screen's products: on connecting it reports the products the user owns,
 * it runs the purchase flow, and hands the flow's purchases to MultiCallback.handlePurchases,
 * which verifies and acknowledges them. Results reach the listener on the main thread.
 */
public class BillingManager {

    /**
     * The products this screen sells; purchases of other products are ignored.
     */
    public final ArrayList<String> productIds = new ArrayList<>();

    /**
     * Base64 X.509 RSA key the purchase signatures are checked with (see handlePurchases).
     */
    public final String publicKey;

    public final BillingClient billingClient;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Handles the outcome of the purchase flow in progress; null while none runs.
     */
    public MultiCallback pendingCallback;

    public BillingListener listener;

    public BillingManager(Context context, String publicKey) {
        this.publicKey = publicKey;
        this.billingClient = new BillingClient(context.getApplicationContext(), this::onPurchasesUpdated);
    }

    public void connect() {
        billingClient.startConnection(result -> {
            if (result.a == 0) {
                billingClient.queryPurchasesAsync(this::onOwnedPurchases);
            }
        });
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        billingClient.endConnection();
    }

    /**
     * Starts the purchase flow for productId; while one flow runs, further calls do nothing.
     */
    public void purchase(Activity activity, String productId) {
        if (pendingCallback != null) {
            return;
        }
        pendingCallback = new MultiCallback(this);
        y1.e_2 result = billingClient.launchBillingFlow(activity, productId);
        if (result.a != 0) {
            pendingCallback = null;
            postResult(result);
        }
    }

    private void onOwnedPurchases(y1.e_2 result, List<Purchase> purchases) {
        if (result.a != 0) {
            return;
        }
        ArrayList<String> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // Pending purchases (raw state 4) are not owned yet.
            if (purchase.c.optInt("purchaseState", 1) == 4) {
                continue;
            }
            for (String productId : purchase.b()) {
                if (productIds.contains(productId) && !owned.contains(productId)) {
                    owned.add(productId);
                }
            }
        }
        handler.post(() -> listener.onPurchasesRestored(owned));
    }

    private void onPurchasesUpdated(y1.e_2 result, List<Purchase> purchases) {
        MultiCallback callback = pendingCallback != null ? pendingCallback : new MultiCallback(this);
        callback.handlePurchases(result, purchases);
        // Codes 0 (OK) and 7 (already owned) are reported by handlePurchases.
        if (result.a != 0 && result.a != 7) {
            postResult(result);
        }
    }

    /**
     * Posts a failed billing result: code 1 is the user cancelling, anything else an error.
     */
    void postResult(y1.e_2 result) {
        BillingResponseCode code = result.a == 1 ? BillingResponseCode.USER_CANCELED : BillingResponseCode.ERROR;
        Triple holder = new Triple(code, "response code " + result.a, result.b);
        handler.post(() -> listener.onPurchaseResult(holder));
    }
}
