// Stand-in for the ads SDK's application graph: the providers ComponentGraph's second role reads.
package ads;

public final class AppGraph {

    public Provider memberSetProvider;
    public Provider extraMemberSetProvider;
    public Provider sourceEntryProvider;
    public Provider extraSourceEntryProvider;
    public Provider lateSourceEntryProvider;
    public Provider finalSourceEntryProvider;
    public Provider sourceSetProvider;
    public Provider extraSourceSetProvider;
    public Provider lateSourceSetProvider;
    public Provider sessionEntryProvider;
    public Provider sessionSetProvider;
    public Provider<TimeSource> timeSourceProvider;
    public Provider<AdListener> listenerProvider;
}
