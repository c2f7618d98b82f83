// Stand-in for Play Billing's BillingResult: a is the response code (0 OK, 1 user cancelled,
// 7 item already owned, 8 item not owned, -1 service disconnected), b the debug message.
package y1;

public class e_2 {

    public final int a;

    public final String b;

    public e_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
