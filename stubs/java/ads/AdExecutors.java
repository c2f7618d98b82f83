// Stand-in for an ads SDK internal: DEFAULT runs listeners on the calling thread.
package ads;

public final class AdExecutors {

    public static final ListeningExecutor DEFAULT = Runnable::run;
}
