// Stand-in for an ads SDK internal: future chaining (l transform, j catch, k timeout). The stand-in
// chains nothing: each call throws UnsupportedOperationException.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ads.AdFuture;
import ads.AsyncTransform;

public final class s8 {

    public static AdFuture l(AdFuture input, AsyncTransform transform, Executor executor) {
        throw new UnsupportedOperationException("future chaining is not in the ads stand-in");
    }

    public static AdFuture j(AdFuture input, Class exceptionType, AsyncTransform transform,
            Executor executor) {
        throw new UnsupportedOperationException("future chaining is not in the ads stand-in");
    }

    public static AdFuture k(AdFuture input, long duration, TimeUnit unit,
            ScheduledExecutorService scheduler) {
        throw new UnsupportedOperationException("future chaining is not in the ads stand-in");
    }
}
