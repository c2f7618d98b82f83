// Stand-in for an ads SDK internal: t is its empty instance.
package com.google.android.gms.internal.ads;

public final class q7 {

    public static final q7 t = new q7();
}
