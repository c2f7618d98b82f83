// Stand-in for the ads SDK's request data, built from a kn.
package z3;

public final class ln {

    public ln(kn builder) {
    }
}
