// Stand-in for a media player internal: a media item's metadata; EMPTY has none.
package ads;

public final class MediaMetadata {

    public static final MediaMetadata EMPTY = new MediaMetadata();
}
