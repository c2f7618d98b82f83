// Stand-in for an ads SDK internal: an object with an id n.
package com.google.android.gms.internal.ads;

public class l5_2 {

    public String n;
}
