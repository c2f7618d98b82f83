/*
 * Carries the history screen's views, found once after inflation, to the code that fills them;
 * every field is final and set only by the constructor. The constructor's argument order is its
 * only contract: several arguments share the TextView type, so passing them in the wrong position
 * still compiles and binds the wrong view.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_history that HistoryFragment uses.
 */
public final class FragmentHistoryBinding {
    public final NestedScrollView root;
    public final TextView clearedMb;
    public final TextView closedCounter;
    public final TextView emptyMsg;
    public final RelativeLayout historyNative;
    public final RecyclerView recyclerView;

    public FragmentHistoryBinding(NestedScrollView root, TextView clearedMb, TextView closedCounter,
            TextView emptyMsg, RelativeLayout historyNative, RecyclerView recyclerView, TextView statusView,
            TextView textView, View divider, LinearLayout visual) {
        this.root = root;
        this.clearedMb = clearedMb;
        this.closedCounter = closedCounter;
        this.emptyMsg = emptyMsg;
        this.historyNative = historyNative;
        this.recyclerView = recyclerView;
    }
}
