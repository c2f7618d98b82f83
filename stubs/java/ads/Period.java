// Stand-in for a media player internal: a period of a timeline.
package ads;

public class Period {
}
