// Stand-in for the ads SDK's NativeAd; c_2 is the listener told when a native ad has loaded.
package l3;

public abstract class b_2 {

    /** Told when a native ad has loaded. */
    public interface c_2 {

        void onNativeAdLoaded(b_2 nativeAd);
    }

    public abstract String getHeadline();
}
