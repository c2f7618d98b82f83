/*
 * Implements the premium ad holder's callback and keeps a reference to the TryPremiumFragment that
 * creates it.
 */
package com.dp.autoclose.fragments;

import app.ads.PremiumAdHolder.PremiumAdCallback;

public class AdListener implements PremiumAdCallback {

    public final TryPremiumFragment frag;

    public AdListener(TryPremiumFragment frag) {
        this.frag = frag;
    }

}
