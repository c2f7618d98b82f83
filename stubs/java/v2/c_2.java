// Stand-in for the data-transport runtime's EventStore: b() cleans up old events, h() lists the
// transport contexts that have events.
package v2;

public interface c_2 {

    int b();

    Iterable<q2.h_2> h();
}
