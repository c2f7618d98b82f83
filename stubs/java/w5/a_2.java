// Stand-in for Firebase's analytics event listener: b() is told of an event and its params.
package w5;

import android.os.Bundle;

public interface a_2 {

    void b(String name, Bundle params);
}
