// Stand-in for an ads SDK internal: a component's variant module (also its settings).
package ads;

public final class VariantModule {

    public VariantModule(int kind) {
    }
}
