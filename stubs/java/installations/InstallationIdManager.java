// Stand-in for Firebase Installations' FirebaseInstallations: the members BackgroundTask 3 uses.
// Nothing in the app creates one.
package installations;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

import fidstore.InstallationEntry;
import fidstore.InstallationStore;

public class InstallationIdManager {

    public static final Object LOCK = new Object();

    public com.google.firebase.a_2 app;

    public InstallationStore store;

    public ExecutorService executor;

    /** A new random installation id. */
    public String generateFid(InstallationEntry entry) {
        return UUID.randomUUID().toString();
    }

    /** Receives the stored entry: the stand-in has no listeners to tell. */
    public void onEntryReady(InstallationEntry entry) {
    }
}
