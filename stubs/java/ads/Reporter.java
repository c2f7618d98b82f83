// Stand-in for an ads SDK internal: reports ad events.
package ads;

public interface Reporter {
}
