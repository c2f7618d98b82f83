// Stand-in for Play Billing's AcknowledgePurchaseParams: a is the purchase token.
package y1;

public class a_2 {

    public String a;
}
