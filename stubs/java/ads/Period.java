// Stand-in for a media player internal: a period of a timeline, with its ad group start times.
package ads;

public class Period {

    public long positionInWindowUs;

    public long[] adGroupTimesUs = new long[0];

    /** The first ad group that starts after the position within this period, or -1 when none does. */
    public int getAdGroupIndexAfterPositionUs(long positionUs) {
        for (int i = 0; i < adGroupTimesUs.length; i++) {
            if (adGroupTimesUs[i] > positionUs) {
                return i;
            }
        }
        return -1;
    }
}
