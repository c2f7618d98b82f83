// Stand-in for an ads SDK internal: an ad session.
package ads;

public interface AdSession {
}
