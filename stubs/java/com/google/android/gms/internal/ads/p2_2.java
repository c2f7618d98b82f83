// Stand-in for an ads SDK internal: records an ad impression (K).
package com.google.android.gms.internal.ads;

public interface p2_2 {

    void K();
}
