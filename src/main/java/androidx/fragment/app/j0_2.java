package androidx.fragment.app;

import android.view.View;

/**
 * The project's own three-field holder. As a view binding (activity_second, dialog_list_view,
 * fragment_open_source_license) b is the root and c, d the two child views in layout order; as a
 * billing result b is the response code, c the message shown to the user and d the detail text.
 */
public final class j0_2 {

    public final Object b;
    public final Object c;
    public final Object d;

    public j0_2(View root, View first, View second) {
        this.b = root;
        this.c = first;
        this.d = second;
    }

    /**
     * A billing result: code is the BillingResponseCode, detail the debug text (e.g. the purchase
     * list) and message what the user sees.
     */
    public j0_2(Enum<?> code, String detail, String message) {
        this.b = code;
        this.c = message;
        this.d = detail;
    }
}
