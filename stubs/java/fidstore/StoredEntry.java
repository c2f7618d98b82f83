// Stand-in for Firebase Installations' stored entry value and its builder: an id and a status.
package fidstore;

/**
 * Holds only an id and a status, while Firebase's persisted entry also carries auth and refresh
 * tokens.
 */
public final class StoredEntry extends InstallationEntry {

    public final String id;

    public final InstallationStore.Status status;

    public StoredEntry(String id, InstallationStore.Status status) {
        this.id = id;
        this.status = status;
    }

    @Override
    public boolean isNotGenerated() {
        return status == InstallationStore.Status.NOT_GENERATED;
    }

    @Override
    public Object toBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.status = status;
        return builder;
    }

    public static final class Builder {

        public String id;

        public InstallationStore.Status status;

        public Builder setStatus(InstallationStore.Status status) {
            this.status = status;
            return this;
        }

        public StoredEntry build() {
            return new StoredEntry(id, status);
        }
    }
}
