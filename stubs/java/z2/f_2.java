// Stand-in for the ads SDK's AdSize: h is the standard banner size.
package z2;

public final class f_2 {

    public static final f_2 h = new f_2();
}
