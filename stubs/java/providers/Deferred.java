// Stand-in for Firebase's Deferred: a value provided later; Handler is told when it is available.
package providers;

public interface Deferred {

    /** Told when the deferred provider becomes available. */
    interface Handler {

        void onAvailable(Provider provider);
    }
}
