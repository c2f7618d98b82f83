// Stand-in for Firebase's Provider: get() returns the provided value.
package o6;

public interface b_2 {

    Object get();
}
