// Stand-in for the ads SDK's client registry: f is the one instance, b its client API.
package z3;

public final class bl {

    public static final bl f = new bl();

    public final zk b = new zk();
}
