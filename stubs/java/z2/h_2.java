// Stand-in for the ads SDK's banner AdView: a real (empty) view the holders add to their
// containers. loadAd keeps the request; no ad is ever delivered.
package z2;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.f0_2;

public class h_2 extends FrameLayout {

    public final f0_2 n = new f0_2();

    public f_2 adSize;

    public String adUnitId;

    public e_2 request;

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(e_2 request) {
        this.request = request;
    }
}
