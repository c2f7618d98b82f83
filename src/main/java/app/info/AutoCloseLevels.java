/*
 * Four preference key names for auto-close levels, in fixed index order.
 */
package app.info;

public class AutoCloseLevels {
    public static final String[] levelKeys = {
            "auto_close_pro",
            "auto_close_little",
            "auto_close_good",
            "auto_close_great",
    };
}
