// Stand-in for an ads SDK internal: the ad module of a component.
package ads;

public class AdModule {
}
