package dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Material dialog builder whose params callers may also set directly; show() applies them.
 */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {

    /**
     * The dialog parts callers set by field (AppCompat keeps its own AlertParams package-private).
     */
    public static class Params {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public int mIconId;
        public View mView;
        public boolean mCancelable = true;

        Params(Context context) {
            mContext = context;
        }
    }

    public final Params params;

    public AlertDialogBuilder(Context context) {
        super(context);
        params = new Params(getContext());
    }

    @Override
    public AlertDialog show() {
        if (params.mTitle != null) setTitle(params.mTitle);
        if (params.mMessage != null) setMessage(params.mMessage);
        if (params.mIconId != 0) setIcon(params.mIconId);
        if (params.mView != null) setView(params.mView);
        setCancelable(params.mCancelable);
        return super.show();
    }
}
