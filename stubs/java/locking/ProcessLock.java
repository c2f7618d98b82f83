// Stand-in for Firebase's cross-process file lock: the stand-in takes no file lock (acquire gives
// null, which its caller handles).
package locking;

import android.content.Context;

public final class ProcessLock {

    public static ProcessLock acquire(Context context, String lockName) {
        return null;
    }

    public void release() {
    }
}
