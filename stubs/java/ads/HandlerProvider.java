// Stand-in for the ads SDK's click-handler provider (HandlerProvider).
package ads;

import support.ClickHandler;

public final class HandlerProvider {

    public HandlerProvider(ClickHandler handler) {
    }
}
