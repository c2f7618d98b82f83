/*
 * Implements several listener interfaces in one class and picks its behaviour from kind, which
 * each constructor sets from the type of target. Every interface method casts target to the type
 * that its kind expects, so calling a method that does not match the constructor used throws
 * ClassCastException. Only d() branches on kind, choosing between kinds 4 and 5. The paths cover
 * storing a loaded native ad, marking a reward as earned, grouping cursor rows into a map,
 * forwarding an event, shrinking a button on scroll, counting down a latch, and checking and
 * acknowledging purchases.
 */
package app.ads;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.billing.AcknowledgeListener;
import app.billing.BillingManager;
import app.billing.ErrorRunnable;
import app.billing.PurchaseRunnable;
import app.billing.VerificationRunnable;
import app.ui.DeferredAction;

import com.android.billingclient.api.Purchase;
import com.dp.autoclose.fragments.HomeFragment;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import v2.n_2;

// Shared callback; kind tells which target and interface is in use
public final class MultiCallback implements l3.b_2.c_2, NestedScrollView.OnScrollChangeListener, w2.b_2.a_2, n_2.b_2, w5.a_2, o6.a_2.a_3, h4.a_2, z2.OnUserEarnedRewardListener {

    public final int kind;
    public final Object target;

    public MultiCallback(v2.c_2 target) {
        this.target = target;
        this.kind = 4;
    }

    public MultiCallback(u2.f_2 target) {
        this.target = target;
        this.kind = 5;
    }

    public MultiCallback(NativeAdHolder target) {
        this.target = target;
        this.kind = 0;
    }

    public MultiCallback(Map target) {
        this.target = target;
        this.kind = 7;
    }

    public MultiCallback(CountDownLatch target) {
        this.target = target;
        this.kind = 10;
    }

    public MultiCallback(BillingManager target) {
        this.target = target;
        this.kind = 2;
    }

    public MultiCallback(PremiumAdHolder target) {
        this.target = target;
        this.kind = 1;
    }

    public MultiCallback(u5.b_2 target) {
        this.target = target;
        this.kind = 8;
    }

    public MultiCallback(String target) {
        this.target = target;
        this.kind = 9;
    }

    public MultiCallback(HomeFragment target) {
        this.target = target;
        this.kind = 3;
    }

    /**
     * Kind 0: a native ad has loaded. The holder keeps it (destroy() releases it) and shows its
     * headline in the container, when the holder still has one.
     */
    @Override
    public void onNativeAdLoaded(l3.b_2 nativeAd) {
        NativeAdHolder holder = (NativeAdHolder) this.target;
        holder.nativeAd = nativeAd;
        if (holder.container != null) {
            TextView headline = new TextView(holder.container.getContext());
            headline.setText(nativeAd.getHeadline());
            holder.container.removeAllViews();
            holder.container.addView(headline);
        }
    }

    /**
     * Kind 1: the user earned the reward of the shown ad; dismissal then grants the trial.
     */
    @Override
    public void onUserEarnedReward() {
        ((PremiumAdHolder) this.target).adShown = true;
    }

    /**
     * Kind 7: reads each remaining cursor row and groups the rows in the target map by the long in
     * column 0; each key maps to a HashSet of n_2.c_2 values built from columns 1 and 2. A key
     * seen for the first time gets a new set. For example, rows (5, "a", "b") and (5, "c", "d")
     * both go into the set under key 5. The cursor is not closed here, and the method returns
     * null.
     */
    @Override
    public Object a(Object result) {
        Map groups = (Map) this.target;
        Cursor cursor = (Cursor) result;
        while (cursor.moveToNext()) {
            long key = cursor.getLong(0);
            Set<n_2.c_2> set = (Set<n_2.c_2>) groups.get(key);
            if (set == null) {
                set = new HashSet<>();
                groups.put(key, set);
            }
            set.add(new n_2.c_2(cursor.getString(1), cursor.getString(2), null));
        }
        return null;
    }

    /**
     * Kind 8: passes the event name and the parameters unchanged to b on the target's field b.
     */
    @Override
    public void b(String name, Bundle params) {
        ((u5.b_2) this.target).b.b(name, params);
    }

    /**
     * Kind 3: the button is read through the fragment's binding on each call, so this listener may
     * only fire while that binding is set.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ExtendedFloatingActionButton button = ((HomeFragment) this.target).binding.btnOptimize;
        // Scrolling down, where scrollY grows, shrinks the button. Scrolling up or no change extends it.
        if (scrollY > oldScrollY) {
            button.shrink();
        } else {
            button.extend();
        }
    }

    /**
     * Kind 4 returns the target's b() result. Any other kind falls through and treats target as
     * u2.f_2: it calls c.a with the value 1 for each transport context that b.h() returns, then
     * returns null.
     */
    @Override
    public Object d() {
        switch (kind) {
            case 4:
                return ((v2.c_2) this.target).b();
        }
        u2.f_2 initializer = (u2.f_2) this.target;
        for (q2.h_2 transportContext : initializer.b.h()) {
            initializer.c.a(transportContext, 1);
        }
        return null;
    }

    @Override
    public Object e(h4.g_2 task) {
        CountDownLatch latch = (CountDownLatch) this.target;
        // Releases one waiter on the latch. The task itself is not read.
        latch.countDown();
        return null;
    }

    /**
     * Kind 9: takes the provider's value, casts it to v5.a_2 and hands it the stored string.
     */
    @Override
    public void f(o6.b_2 provider) {
        String msg = (String) this.target;
        ((v5.a_2) provider.get()).a(msg);
    }

    // Checks the signature of each purchased known product and acknowledges it if needed
    public void handlePurchases(y1.e_2 billingResult, List purchases) {
        BillingManager bm = (BillingManager) this.target;
        Objects.requireNonNull(bm);
        // Code 0 with a list checks the purchases. Code 7 posts a DeferredAction with the list,
        // whatever it holds. Any other code, or code 0 with a null list, only clears
        // pendingCallback.
        int responseCode = billingResult.a;
        if (responseCode == 0 && purchases != null) {
            Iterator iterator = purchases.iterator();
            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                Iterator iterator2 = purchase.b().iterator();
                while (iterator2.hasNext()) {
                    String productId = (String) iterator2.next();
                    // A product is handled only if the manager lists it and its state maps to 1.
                    // Every state except 4 passes, and a missing purchaseState defaults to 1;
                    // state 4 maps to 2, so that product is skipped and nothing is posted.
                    if (bm.productIds.contains(productId) && (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                        String json = purchase.a;
                        String signature = purchase.b;
                        // When the JSON, the key or the signature is empty, there is no check: a
                        // PurchaseRunnable with 1 is posted.
                        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(bm.publicKey) && !TextUtils.isEmpty(signature)) {
                            try {
                                // The key is a Base64 X.509 RSA public key, and the signature is
                                // verified with SHA1withRSA over the JSON bytes in the platform
                                // default charset.
                                byte[] bytes = Base64.decode(bm.publicKey, 0);
                                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                                PublicKey generatePublic = keyFactory.generatePublic(new X509EncodedKeySpec(bytes));
                                byte[] decode = Base64.decode(signature, 0);
                                Signature in = Signature.getInstance("SHA1withRSA");
                                in.initVerify(generatePublic);
                                in.update(json.getBytes());
                                // A verified product that is not yet acknowledged goes to the
                                // billing client with its token, and AcknowledgeListener gets the
                                // result. A missing acknowledged flag counts as true, so such a
                                // product posts a PurchaseRunnable with 0.
                                if (in.verify(decode)) {
                                    if (!purchase.c.optBoolean("acknowledged", true)) {
                                        String token = purchase.a();
                                        if (token == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        y1.a_2 obj = new y1.a_2();
                                        obj.a = token;
                                        bm.billingClient.a(obj, new AcknowledgeListener(bm, productId));
                                    } else {
                                        bm.handler.post(new PurchaseRunnable(bm, productId, 0));
                                    }
                                } else {
                                    bm.handler.post(new VerificationRunnable(bm, productId, 1));
                                }
                            } catch (Exception e) {
                                bm.handler.post(new ErrorRunnable(bm, productId, 1));
                            }
                        } else {
                            bm.handler.post(new PurchaseRunnable(bm, productId, 1));
                        }
                    }
                }
            }
        } else if (responseCode == 7) {
            bm.handler.post(new DeferredAction(bm, purchases));
        }
        // Cleared after every call, whatever the response code.
        bm.pendingCallback = null;
    }
}
