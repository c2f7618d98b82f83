// Stand-in for a media player internal: a media item's live settings.
package ads;

public final class LiveConfig {
}
