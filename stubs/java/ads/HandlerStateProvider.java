// Stand-in for the ads SDK's click-handler provider (HandlerStateProvider).
package ads;

import support.ClickHandler;

public final class HandlerStateProvider {

    public HandlerStateProvider(ClickHandler handler) {
    }
}
