// Stand-in for an ads SDK internal: the context of an ad request.
package ads;

public interface RequestContext {
}
