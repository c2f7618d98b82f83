// Stand-in for Firebase Installations' registration step: registers nothing (no server here).
package installations;

public final class RegistrationTask implements Runnable {

    public final InstallationIdManager manager;

    public final boolean forceRefresh;

    public RegistrationTask(InstallationIdManager manager, boolean forceRefresh) {
        this.manager = manager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
    }
}
