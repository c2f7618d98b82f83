// Stand-in for an ads SDK internal: c is null-safe equality.
package com.google.android.gms.internal.ads;

import java.util.Objects;

public final class b9 {

    public static boolean c(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
