// Stand-in for the ads SDK's AdRequest and its Builder: holds the request data sent with a load.
package z2;

import z3.kn;
import z3.ln;

public class e_2 {

    /** Builder of a request. */
    public static class a_2 {

        public final kn a = new kn();
    }

    public final ln requestData;

    public e_2(a_2 builder) {
        this.requestData = new ln(builder.a);
    }
}
