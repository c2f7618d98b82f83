// Stand-in for the data-transport runtime's SynchronizationGuard: a() runs a critical section
// (a_2, whose d() is the work) under the store's lock.
package w2;

public interface b_2 {

    /** A piece of work run under the lock. */
    interface a_2 {

        Object d();
    }

    Object a(a_2 criticalSection);
}
