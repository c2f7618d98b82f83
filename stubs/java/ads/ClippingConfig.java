// Stand-in for a media player internal: a media item's clipping settings.
package ads;

public final class ClippingConfig {
}
