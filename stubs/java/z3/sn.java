// Stand-in for the ads SDK's empty loader the fallback loader wraps.
package z3;

public final class sn {
}
