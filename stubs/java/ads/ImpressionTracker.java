// Stand-in for an ads SDK internal: records an ad impression.
package ads;

public interface ImpressionTracker {

    void recordImpression();
}
