// Stand-in for the ads SDK's wrapper of an app's native-ad-loaded listener.
package z3;

import l3.b_2;

public final class vy {

    public vy(b_2.c_2 listener) {
    }
}
