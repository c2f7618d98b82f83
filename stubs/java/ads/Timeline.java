// Stand-in for a media player internal: a timeline of periods.
package ads;

public interface Timeline {

    boolean isEmpty();

    Object getUid(int periodIndex);

    Period getPeriod(int periodIndex, Period period, boolean setIds);

    int indexOf(Object uid);
}
