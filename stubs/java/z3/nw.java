// Stand-in for the ads SDK's mediation adapter creator.
package z3;

public final class nw {
}
