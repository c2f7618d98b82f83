package listeners;

import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import app.info.PrefsStore;

import com.dp.autoclose.App;
import com.dp.autoclose.fragments.SettingsFragment;

/**
 * Settings' colour choice: stores the position of the checked button as "color" and tints the
 * host's toolbar with that colour under the re-applied theme.
 */
public final class ColorCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final SettingsFragment fragment;

    public ColorCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index < 0 || index >= fragment.colorOptions.length || fragment.themeListener == null) return;
        PrefsStore.putInt("color", index);
        fragment.themeListener.setToolbarTextColor(ContextCompat.getColor(fragment.context, fragment.colorOptions[index]));
        // The main screen rebuilds its theme when the user returns to it.
        App.needsFullRefresh = true;
    }
}
