// Stand-in for an ads SDK internal: r is its empty instance.
package com.google.android.gms.internal.ads;

public final class l7 {

    public static final l7 r = new l7();
}
