package listeners;

import android.view.View;

import app.util.IntentUtils;

import com.dp.autoclose.fragments.OtherAppsFragment;

/**
 * Other apps screen: opens the store page of Cache Master (section 0) or App Driver (section 1).
 */
public final class SectionClickListener implements View.OnClickListener {

    public final OtherAppsFragment fragment;
    public final int section;

    public SectionClickListener(OtherAppsFragment fragment, int section) {
        this.fragment = fragment;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        IntentUtils.openStorePage(fragment.context, section == 0 ? "com.dp.cachemaster" : "com.dp.appdriver");
    }
}
