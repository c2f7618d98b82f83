// Stand-in for Firebase's analytics listener holder: b is the listener events are passed on to.
package u5;

public class b_2 {

    public w5.a_2 b;
}
