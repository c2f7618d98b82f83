// Stand-in for an ads SDK internal: handles a component's disconnection.
package com.google.android.gms.internal.ads;

public interface r4_2 {
}
