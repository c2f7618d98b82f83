// Stand-in for an ads SDK internal: the view module of a component.
package ads;

public class ViewModule {
}
