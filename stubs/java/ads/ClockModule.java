// Stand-in for an ads SDK internal: a component's clock module.
package ads;

public final class ClockModule {

    public ClockModule(int kind) {
    }
}
