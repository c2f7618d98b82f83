// Stand-in for the Tasks API's Task.
package h4;

public class g_2 {
}
