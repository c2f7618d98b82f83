// Stand-in for the data-transport runtime's WorkInitializer: b is the event store, c the work
// scheduler, d the store's guard. Nothing in the app constructs one.
package u2;

public class f_2 {

    /** Schedules the upload of a transport context's events. */
    public interface a_2 {

        void a(q2.h_2 context, int attempt);
    }

    public final v2.c_2 b;

    public final a_2 c;

    public final w2.b_2 d;

    public f_2(v2.c_2 store, a_2 scheduler, w2.b_2 guard) {
        this.b = store;
        this.c = scheduler;
        this.d = guard;
    }
}
