// Stand-in for the older in-app billing library's purchase details (c.b.a.a.a.g): the product a
// purchase or an owned product belongs to.
package c.b.a.a.a;

/**
 * Details of one purchase.
 */
public class g {

    public final String productId;

    public g(String productId) {
        this.productId = productId;
    }
}
