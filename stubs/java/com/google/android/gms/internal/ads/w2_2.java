// Stand-in for an ads SDK internal: records the view an ad was shown in (Q).
package com.google.android.gms.internal.ads;

import android.view.View;

public interface w2_2 {

    void Q(View view);
}
