// Stand-in for the ads SDK's banner AdView: a real (empty) view the holders add to their
// containers. loadAd loads nothing; no ad is ever delivered.
package z2;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.f0_2;

public class h_2 extends FrameLayout {

    public final f0_2 n = new f0_2();

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(e_2 request) {
    }
}
