// Stand-in for the ads SDK's AdRequest as the banner path names it: the same request as z2.e_2.
package adsdk;

import z2.e_2;

public class BannerAdRequest extends e_2 {

    /** Builder of a request (z2.e_2.a_2). */
    public static class Builder extends e_2.a_2 {
    }

    public BannerAdRequest(Builder builder) {
        super(builder);
    }
}
