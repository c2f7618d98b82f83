package app.util;

import android.view.View;

/**
 * The project's own three-field holder. As a view binding (activity_second, dialog_list_view,
 * fragment_open_source_license) first is the root and second, third the two child views in layout
 * order; as a billing result first is the response code, second the message shown to the user and
 * third the detail text.
 */
public final class Triple {

    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(View root, View firstChild, View secondChild) {
        this.first = root;
        this.second = firstChild;
        this.third = secondChild;
    }

    /**
     * A billing result: code is the BillingResponseCode, detail the debug text (e.g. the purchase
     * list) and message what the user sees.
     */
    public Triple(Enum<?> code, String detail, String message) {
        this.first = code;
        this.second = message;
        this.third = detail;
    }
}
