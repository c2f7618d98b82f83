// Stand-in for the data-transport runtime's TransportContext.
package q2;

public class h_2 {
}
