// Stand-in for the ads SDK's clock.
package ads;

public interface TimeSource {
}
