// Stand-in for an ads SDK internal: a component module made from a kind.
package com.google.android.gms.internal.ads;

public final class s1_2 {

    public s1_2(int kind) {
    }
}
