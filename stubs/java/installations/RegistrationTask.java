// Stand-in for Firebase Installations' registration step: registers nothing (no server here).
package installations;

public final class RegistrationTask implements Runnable {

    public RegistrationTask(InstallationIdManager manager, boolean forceRefresh) {
    }

    @Override
    public void run() {
    }
}
