package views;

import android.view.View;

/**
 * Binding helper: finds a child of a layout's root by id.
 */
public class ViewFinder {

    /**
     * Returns the view with the given id under root, or null when the layout has none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }
}
