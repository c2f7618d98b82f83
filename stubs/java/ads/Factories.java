// Stand-in for the ads SDK's shared factory instances.
package ads;

public final class Factories {

    public static final EmptyFactory EMPTY = new EmptyFactory();
}
