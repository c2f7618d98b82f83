// Stand-in for the ads SDK's AdError: an ad's error (the stand-in's carry no details).
package z2;

public class a_2 {
}
