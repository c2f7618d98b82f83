// Stand-in for the ads SDK's banner delegate: i is its remote ad manager, which the stand-in never
// creates (no ad is loaded), so it stays null.
package com.google.android.gms.internal.ads;

import z3.wl;

public class f0_2 {

    public wl i;
}
