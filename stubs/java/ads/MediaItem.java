// Stand-in for a media player internal: a media item.
package ads;

public final class MediaItem {

    public final String id;

    public final PlaybackConfig playback;

    public MediaItem(String id, ClippingConfig clipping, PlaybackConfig playback, LiveConfig live,
            MediaMetadata metadata) {
        this.id = id;
        this.playback = playback;
    }
}
