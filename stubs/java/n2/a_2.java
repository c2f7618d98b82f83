// Stand-in for the data-transport runtime's Encoding.
package n2;

public class a_2 {
}
