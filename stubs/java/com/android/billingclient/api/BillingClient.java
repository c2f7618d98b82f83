// Stand-in for Play Billing's BillingClient. It answers unpaid: it connects, its query reports only
// the purchases a test set with setOwnedPurchases (none otherwise), and a purchase flow buys
// nothing: it ends cancelled by the user, or "already owned" for a product the user owns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import y1.a_2;
import y1.e_2;

public class BillingClient {

    private static final List<Purchase> owned = new ArrayList<>();

    /** A test's own call: the purchases the user owns from now on (no argument: none). */
    public static void setOwnedPurchases(Purchase... purchases) {
        owned.clear();
        Collections.addAll(owned, purchases);
    }

    private final PurchasesUpdatedListener purchasesListener;

    private boolean connected;

    public BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        listener.onBillingSetupFinished(new e_2(0, ""));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchasesAsync(PurchasesResponseListener listener) {
        if (!connected) {
            listener.onQueryPurchasesResponse(new e_2(-1, "Service disconnected"), new ArrayList<>());
            return;
        }
        listener.onQueryPurchasesResponse(new e_2(0, ""), new ArrayList<>(owned));
    }

    /** Launches the flow: returns whether it launched; its end goes to the purchases listener. */
    public e_2 launchBillingFlow(Activity activity, String productId) {
        if (!connected) {
            return new e_2(-1, "Service disconnected");
        }
        boolean isOwned = false;
        for (Purchase purchase : owned) {
            isOwned |= purchase.b().contains(productId);
        }
        purchasesListener.onPurchasesUpdated(isOwned ? new e_2(7, "Item already owned") : new e_2(1, "Purchase cancelled"), null);
        return new e_2(0, "");
    }

    /** Acknowledges the owned purchase whose token params.a names. */
    public void a(a_2 params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : owned) {
            if (params.a.equals(purchase.a())) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onAcknowledgePurchaseResponse(new e_2(0, ""));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(new e_2(8, "Item not owned"));
    }
}
