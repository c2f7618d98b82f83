// Stand-in for a media player internal: the player state the code reads.
package ads;

public interface Player {

    Timeline getTimeline();

    int getPeriodIndex();

    boolean isPlayingAd();

    long getPosition();

    int getAdGroupIndex();

    int getAdIndex();
}
