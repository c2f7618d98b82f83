// Stand-in for an ads SDK internal: the impression listeners of an ad.
package ads;

public interface ImpressionListenerSet {

    void notifyImpression();
}
