// Stand-in for the older in-app billing library's purchase details (c.b.a.a.a.g) of a purchase or
// an owned product (the stand-in's carry no details).
package c.b.a.a.a;

public class g {
}
