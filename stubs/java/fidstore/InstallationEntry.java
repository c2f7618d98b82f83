// Stand-in for Firebase Installations' persisted installation entry.
package fidstore;

public abstract class InstallationEntry {

    public abstract boolean isNotGenerated();

    public abstract Object toBuilder();
}
