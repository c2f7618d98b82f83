// Stand-in for an ads SDK internal: ad view options.
package ads;

public interface ViewOptions {
}
