// Stand-in for the ads SDK's rewarded-ad loader: a is the service a load goes to, b the context
// the request is converted with.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adinternal.AdLoaderService;

public class n1_2 {

    public final AdLoaderService a = new AdLoaderService();

    public final Context b;

    public n1_2(Context context, String adUnitId) {
        this.b = context;
    }
}
