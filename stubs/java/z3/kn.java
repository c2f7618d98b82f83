// Stand-in for the ads SDK's request data builder: d holds the test device ids.
package z3;

import java.util.ArrayList;
import java.util.List;

public final class kn {

    public final List<String> d = new ArrayList<>();
}
