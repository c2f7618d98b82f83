// Stand-in for the ads SDK's FullScreenContentCallback: a() dismissed, b() failed to show,
// c() impression, d() shown.
package z2;

public abstract class j_2 {

    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void c() {
    }

    public void d() {
    }
}
