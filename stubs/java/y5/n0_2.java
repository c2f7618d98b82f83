// Stand-in for Firebase's executor holder: a is its shared executor (unset here).
package y5;

import java.util.concurrent.ExecutorService;

public class n0_2 {

    public static ExecutorService a;
}
