// Stand-in for an ads SDK internal: the builder of an ad component.
package ads;

import com.google.android.gms.internal.ads.r4_2;

public interface ComponentBuilder {

    ComponentBuilder setFailureHandler(FailureHandler onFailure);

    ComponentBuilder setDisconnectHandler(r4_2 onDisconnect);

    AdComponent build();
}
