// Stand-in for the data-transport runtime's SynchronizationException (IconLoadTask kind 2): raised
// when the guarded store can't be locked.
package sync;

public class SyncException extends RuntimeException {
}
