// Stand-in for the ads SDK's fallback ad loader: sends nothing and never answers.
package z3;

import z2.d_2;

public final class rn implements d_2.Loader {

    public rn(sn inner) {
    }

    @Override
    public void f0(ln request) {
    }
}
