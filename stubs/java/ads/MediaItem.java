// Stand-in for a media player internal: a media item.
package ads;

public final class MediaItem {

    public MediaItem(String id, ClippingConfig clipping, PlaybackConfig playback, LiveConfig live,
            MediaMetadata metadata) {
    }
}
