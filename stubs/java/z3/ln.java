// Stand-in for the ads SDK's request data, built from a kn.
package z3;

import java.util.ArrayList;
import java.util.List;

public final class ln {

    public final List<String> testDeviceIds;

    public ln(kn builder) {
        this.testDeviceIds = new ArrayList<>(builder.d);
    }
}
