// Stand-in for the ads SDK's request converter: a is the one instance; a(context, data) gives the
// request to send, which in the stand-in is the data itself.
package z3;

import android.content.Context;

public final class kk {

    public static final kk a = new kk();

    public ln a(Context context, ln data) {
        return data;
    }
}
