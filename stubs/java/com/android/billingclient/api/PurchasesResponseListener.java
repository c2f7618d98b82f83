// Stand-in for Play Billing's PurchasesResponseListener: told the purchases the user owns.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(y1.e_2 result, List<Purchase> purchases);
}
