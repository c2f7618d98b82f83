// Stand-in for a media player internal: where a media item plays from.
package ads;

import android.net.Uri;

import java.util.List;

public final class PlaybackConfig {

    public PlaybackConfig(Uri uri, List streamKeys, List subtitles) {
    }
}
