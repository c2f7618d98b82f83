package listeners;

/**
 * The activity hosting the optimize screen: closes it when the work is done.
 */
public interface ActivityCallbacks {

    void close();
}
