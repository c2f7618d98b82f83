package app.ui;

/**
 * Holds information about apps found on the device.
 */
public
class AppInfo {

    /**
     * Selection flag. The loaders always create entries with it set to false.
     */
    public boolean checked;

    public String packageName;

    public String label;
}
