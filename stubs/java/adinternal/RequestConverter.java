// Stand-in for the ads SDK's converter of a request into what the remote service takes; here the
// request data passes as it is.
package adinternal;

import android.content.Context;

import z3.ln;

public final class RequestConverter {

    public static final RequestConverter INSTANCE = new RequestConverter();

    public ln convert(Context context, ln requestData) {
        return requestData;
    }
}
