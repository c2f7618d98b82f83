// Stand-in for an ads SDK internal: told of an ad's view, clicks and impressions.
package events;

import android.view.View;

public interface ViewEventListener {

    void reportClick();

    void reportImpression();

    void reportView(View view);
}
