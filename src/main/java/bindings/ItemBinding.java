package bindings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of three layouts, one constructor each: item_premium and item_dialog_list (which
 * share firstView, secondView and thirdView, in the order their constructor takes them) and
 * fragment_other_apps. Fields a layout does not set stay null.
 */
public final class ItemBinding {

    public final View root;

    // item_premium: icon, message, title; item_dialog_list: checkbox, icon, label
    public View firstView;
    public View secondView;
    public View thirdView;

    // fragment_other_apps
    public MaterialButton btnAppDriver;
    public MaterialButton btnAppkiller;
    public MaterialButton btnCacheMaster;

    public ItemBinding(LinearLayout root, ImageView icon, TextView msg, TextView title) {
        this.root = root;
        this.firstView = icon;
        this.secondView = msg;
        this.thirdView = title;
    }

    public ItemBinding(ConstraintLayout root, CheckBox checkBox, ImageView imageView, TextView label) {
        this.root = root;
        this.firstView = checkBox;
        this.secondView = imageView;
        this.thirdView = label;
    }

    public ItemBinding(ScrollView root, MaterialButton btnAppDriver, MaterialButton btnAppkiller,
            MaterialButton btnCacheMaster) {
        this.root = root;
        this.btnAppDriver = btnAppDriver;
        this.btnAppkiller = btnAppkiller;
        this.btnCacheMaster = btnCacheMaster;
    }

    public View getRoot() {
        return root;
    }
}
