/*
 * Records where a WebView sat in its parent, meaning its layout params, parent ViewGroup and child
 * index, and then detaches it so it can later go back into the same slot. Construction throws
 * OverlayException when the parent is missing or is not a ViewGroup.
 */
package ads.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.internal.ads.h2_2;

public final class WebViewOverlayState {
    public final ViewGroup.LayoutParams layoutParams;
    public final Context context;
    public final ViewGroup parent;
    public final int index;

    public WebViewOverlayState(h2_2 webView) throws OverlayException {
        this.layoutParams = webView.getLayoutParams();
        ViewParent parent = webView.getParent();
        this.context = webView.S();

        // instanceof is already false for null, so both conditions lead to the same exception.
        if (parent == null || !(parent instanceof ViewGroup)) {
            throw new OverlayException("Could not get the parent of the WebView for an overlay.");
        } else {
            this.parent = (ViewGroup) parent;
            // The index is read before removeView because a removed view has no index left in this
            // parent.
            this.index = this.parent.indexOfChild(webView.H());
            this.parent.removeView(webView.H());
            webView.E0(true);
        }
    }
}
