// Stand-in for the ads SDK's mediation adapter creator: carries nothing.
package adscore;

public class AdapterCreator {
}
