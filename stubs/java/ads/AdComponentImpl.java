// Stand-in for an ads SDK internal: the ad component made from its modules.
package ads;

import com.google.android.gms.internal.ads.r4_2;
import com.google.android.gms.internal.ads.s1_2;

public final class AdComponentImpl implements AdComponent {

    public AdComponentImpl(AppComponent app, ClockModule clock, LoggingModule logging,
            VariantModule variant, s1_2 extra, AdModule ad, ListenerModule listeners,
            VariantModule secondVariant, ViewModule view, Object unused, FailureHandler onFailure,
            r4_2 onDisconnect) {
    }
}
