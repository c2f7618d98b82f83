// Stand-in for Firebase's analytics connector: a() takes a message.
package v5;

public interface a_2 {

    void a(String message);
}
