// Stand-in for the older in-app billing library's billing processor (c.b.a.a.a.c_2) and its
// handler interface c_3: no store behind it. Initialising reports ready, no product is owned and a
// purchase flow ends unpaid; only a test's own call sets an owned product or delivers a purchase.
package c.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Billing processor: reports through the handler given to {@link #m}.
 */
public class c_2 {

    /**
     * Error code reported when a purchase flow ends without a purchase (the user cancelled).
     */
    public static final int PURCHASE_CANCELLED = 1;

    /**
     * Billing events: d = purchase history restored, h = billing error, i = billing initialised,
     * j = product purchased.
     */
    public interface c_3 {
        void d();

        void h(int errorCode, Throwable error);

        void i();

        void j(String productId, g details);
    }

    /**
     * Owned products by product id; empty unless a purchase is delivered or a test adds one.
     */
    public final HashMap<String, g> e = new HashMap<>();

    public c_3 handler;
    public boolean initialised;

    /**
     * Creates a processor for the given licence key (the stand-in has no store to check it with).
     */
    public static c_2 m(Context context, String key, c_3 handler) {
        c_2 processor = new c_2();
        processor.handler = handler;
        return processor;
    }

    /**
     * Initialises billing and reports it ready to the handler.
     */
    public void e() {
        initialised = true;
        if (handler != null) {
            handler.i();
        }
    }

    /**
     * Details of the product in the given cache, or null when it is not owned.
     */
    public g g(String productId, HashMap<String, g> cache) {
        return cache.get(productId);
    }

    /**
     * Whether one-time purchases can be made: true once initialised and until released.
     */
    public boolean j() {
        return initialised;
    }

    /**
     * Handles a result of the purchase screen; the stand-in opens none, so nothing is handled.
     */
    public boolean h(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Releases billing; later events are not reported.
     */
    public void o() {
        initialised = false;
        handler = null;
    }

    /**
     * Starts the purchase flow for a product. The stand-in's flow ends unpaid: the handler gets
     * {@link #PURCHASE_CANCELLED}.
     */
    public void purchase(Activity activity, String productId) {
        if (handler != null) {
            handler.h(PURCHASE_CANCELLED, null);
        }
    }

    /**
     * For tests: marks a product as owned, as the store would after an earlier purchase. The
     * owner sees it on the next initialisation.
     */
    public void addOwnedProduct(String productId) {
        e.put(productId, new g());
    }

    /**
     * For tests: completes a purchase of the product, stores it as owned and reports it to the
     * handler.
     */
    public void deliverPurchase(String productId) {
        g details = new g();
        e.put(productId, details);
        if (handler != null) {
            handler.j(productId, details);
        }
    }
}
