// Stand-in for the ads SDK's client API that builds remote ad services.
package z3;

public final class zk {
}
