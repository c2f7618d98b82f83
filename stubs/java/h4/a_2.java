// Stand-in for the Tasks API's Continuation: e() is run with the finished task.
package h4;

public interface a_2 {

    Object e(g_2 task);
}
