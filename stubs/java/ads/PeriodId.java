// Stand-in for a media player internal: the id of a media period (uid and ad indices).
package ads;

public class PeriodId {

    public Object uid;

    public int adGroupIndex;

    public int adIndex;

    public int nextAdGroupIndex;
}
