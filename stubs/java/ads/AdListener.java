// Stand-in for the ads SDK's internal ad listener type.
package ads;

public interface AdListener {
}
