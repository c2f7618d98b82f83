// Stand-in for the ads SDK's LoadAdError: the error an ad load reports.
package z2;

public class k_2 extends a_2 {
}
