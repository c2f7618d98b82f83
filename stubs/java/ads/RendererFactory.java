// Stand-in for an ads SDK internal: makes ad renderers.
package ads;

public interface RendererFactory {
}
