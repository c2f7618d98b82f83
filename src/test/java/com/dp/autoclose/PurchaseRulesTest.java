/*
 * Checks the rules BillingManager applies to purchase results: which purchases are examined, how
 * signatures are checked against the configured public key, when acknowledgement happens and what
 * each response code reports. manager builds a BillingManager for auto_close_pro whose listener
 * records each event as text in heard. handle installs a fresh MultiCallback as pendingCallback
 * and feeds it a code and a purchase list, as the purchase listener would. The pending callback
 * must be cleared afterwards, and idling the looper delivers the listener calls. signedManager
 * creates an RSA key pair whose private key sign uses, so tests can build purchases that verify
 * and purchases that do not.
 */
package com.dp.autoclose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import app.ads.MultiCallback;
import app.billing.BillingListener;
import app.billing.BillingManager;
import app.util.Triple;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import y1.e_2;

/** Purchase verification and billing response codes: BillingManager and MultiCallback.handlePurchases. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {
    /**
     * The JSON prefix is left open so tests can append purchaseState, acknowledged or just a
     * closing brace.
     */
    private static final String PRO = "{\"productId\":\"auto_close_pro\",\"purchaseToken\":\"tok\"";
    /**
     * Listener events in arrival order; tests clear it between phases.
     */
    private final List<String> heard = new ArrayList<>();
    private KeyPair keys;

    @After
    public void clearOwned() {
        BillingClient.setOwnedPurchases();
    }

    private BillingManager manager(String publicKey) {
        BillingManager bm = new BillingManager(RuntimeEnvironment.getApplication(), publicKey);
        // auto_close_pro is the only known product; purchases of other products are skipped.
        bm.productIds.add("auto_close_pro");
        bm.listener = new BillingListener() {
            @Override
            public void onPurchaseAcknowledged(String productId) {
                heard.add("acknowledged " + productId);
            }

            @Override
            public void onPurchaseResult(Triple result) {
                // Records both parts of the result, for example "INVALID_PURCHASE Invalid
                // Purchase".
                heard.add(result.first + " " + result.second);
            }
        };
        return bm;
    }

    private BillingManager signedManager() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // The X.509-encoded public key as unwrapped Base64, the form the manager's constructor
        // receives here.
        return manager(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    private String sign(String json) throws Exception {
        // Signs the raw JSON bytes with SHA1withRSA; any change to the JSON, even a trailing
        // space, breaks the match.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(keys.getPrivate());
        s.update(json.getBytes());
        return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
    }

    private Purchase signed(String json) throws Exception {
        return new Purchase(json, sign(json));
    }

    /** Hands the flow's end to the manager's pending callback, as the purchase listener does. */
    private List<String> handle(BillingManager bm, int code, Purchase... purchases) {
        bm.pendingCallback = new MultiCallback(bm);
        // A null varargs array is passed on as a null list rather than an empty one.
        bm.pendingCallback.handlePurchases(new e_2(code, ""), purchases == null ? null : Arrays.asList(purchases));
        // Handling a result must release the pending callback so that a new flow can start.
        assertNull(bm.pendingCallback);
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    @Test
    public void onlyKnownCompletedPurchasesAreChecked() throws Exception {
        BillingManager bm = manager("");
        // Only the third purchase is both known and completed: the first has state 4, and the
        // second names another product.
        handle(bm, 0,
                new Purchase(PRO + ",\"purchaseState\":4}", "sig"),
                new Purchase("{\"productId\":\"other\"}", ""),
                new Purchase("{\"productIds\":[\"other\",\"auto_close_pro\"],\"purchaseState\":0}", "sig"));
        // No key: the one known, completed product cannot be verified.
        assertEquals(Arrays.asList("INVALID_PURCHASE Invalid Purchase"), heard);
    }

    @Test
    public void signatureIsVerifiedWithThePublicKey() throws Exception {
        BillingManager bm = signedManager();
        String json = PRO + ",\"acknowledged\":true}";
        handle(bm, 0, signed(json));
        assertEquals(Arrays.asList("acknowledged auto_close_pro"), heard);
        heard.clear();
        // A signature over different bytes and an empty signature both fail, and each failure is
        // reported separately.
        handle(bm, 0, new Purchase(json, sign(json + " ")), new Purchase(json, ""));
        assertEquals(Arrays.asList("INVALID_PURCHASE Invalid Purchase", "INVALID_PURCHASE Invalid Purchase"), heard);
        heard.clear();
        // A key that cannot be parsed also fails verification.
        handle(manager("not a key"), 0, signed(json));
        assertEquals(Arrays.asList("INVALID_PURCHASE Invalid Purchase"), heard);
    }

    @Test
    public void unacknowledgedPurchaseIsAcknowledged() throws Exception {
        BillingManager bm = signedManager();
        Purchase owned = signed(PRO + ",\"acknowledged\":false}");
        // The purchase is owned in the client, so acknowledging it succeeds.
        BillingClient.setOwnedPurchases(owned);
        handle(bm, 0, owned);
        assertEquals(Arrays.asList("acknowledged auto_close_pro"), heard);
        // The acknowledged flag is read from the very Purchase instance that was handled.
        assertTrue(owned.c.getBoolean("acknowledged"));
        heard.clear();
        BillingClient.setOwnedPurchases();
        // With nothing owned, acknowledging fails as Item not owned; the second purchase has no
        // purchaseToken and is rejected as invalid.
        handle(bm, 0, signed(PRO + ",\"acknowledged\":false}"), signed("{\"productId\":\"auto_close_pro\",\"acknowledged\":false}"));
        assertEquals(Arrays.asList("ERROR Item not owned", "INVALID_PURCHASE Invalid Purchase"), heard);
    }

    @Test
    public void responseCodes() throws Exception {
        BillingManager bm = manager("");
        // Code 7 reports ITEM_ALREADY_OWNED even when there is no purchase list.
        handle(bm, 7, (Purchase[]) null);
        assertEquals(Arrays.asList("ITEM_ALREADY_OWNED Already Purchased"), heard);
        heard.clear();
        // Codes 1 and 6, and code 0 with no purchases, report nothing on this path.
        handle(bm, 1, new Purchase(PRO + "}", "sig"));
        handle(bm, 6, new Purchase(PRO + "}", "sig"));
        handle(bm, 0, (Purchase[]) null);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void purchaseFlowReportsItsOutcome() {
        BillingManager bm = manager("");
        bm.connect();
        bm.pendingCallback = new MultiCallback(bm);
        // While pendingCallback is set, a new purchase waits and reports nothing.
        bm.purchase(null, "auto_close_pro"); // a flow is running: the second waits
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        // Clearing the callback lets the next purchase run, and that flow ends as USER_CANCELED.
        bm.pendingCallback = null;
        bm.purchase(null, "auto_close_pro");
        shadowOf(Looper.getMainLooper()).idle();
        bm.disconnect();
        // After disconnect, a purchase reports Service disconnected and leaves no pending
        // callback.
        bm.purchase(null, "auto_close_pro");
        assertNull(bm.pendingCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("USER_CANCELED Purchase cancelled", "ERROR Service disconnected"), heard);
    }
}
