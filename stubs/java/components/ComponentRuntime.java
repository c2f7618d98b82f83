// Stand-in for Firebase components' ComponentRuntime: flags is a static the merged code reads.
package components;

public class ComponentRuntime {

    public static int flags;
}
