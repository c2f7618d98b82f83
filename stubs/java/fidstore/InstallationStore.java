// Stand-in for Firebase Installations' persisted installation store: keeps one entry in memory.
package fidstore;

public class InstallationStore {

    public enum Status {
        NOT_GENERATED,
        UNREGISTERED
    }

    private InstallationEntry entry = new StoredEntry(null, Status.NOT_GENERATED);

    public InstallationEntry read() {
        return entry;
    }

    public void write(InstallationEntry entry) {
        this.entry = entry;
    }
}
