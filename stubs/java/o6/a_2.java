// Stand-in for Firebase's Deferred: a_3 is told once the deferred value (an o6.b_2) is there.
package o6;

public interface a_2 {

    /** Told with the provider once it is available. */
    interface a_3 {

        void f(b_2 provider);
    }
}
