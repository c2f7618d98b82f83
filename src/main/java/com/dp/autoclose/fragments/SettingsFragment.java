/*
 * Builds the settings screen from fragment_settings, requires each of its views, and copies two
 * stored preferences into them: the night-mode switch and the checked colour. onAttach keeps the
 * host context, which must also be a ThemeListener. onCreateView then routes the two setting rows
 * to onClick and colour changes to a ColorCheckListener, and loads a banner ad only for users who
 * are not premium. Turning dark mode on or off saves the new value and asks the host to re-theme.
 * This fragment then recolours its own views by walking the tree with applyThemeColors. The
 * lifecycle callbacks pass pause, resume and destroy on to the banner and drop the binding and
 * context references.
 */
package com.dp.autoclose.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ads.AdBannerHolder;
import app.info.PrefsStore;
import app.info.AppUtils;
import app.ui.binding.PreferenceLayoutBinding;

import com.dp.autoclose.App;
import com.dp.autoclose.R;
import com.google.android.material.textview.MaterialTextView;

import app.util.IntentUtils;

import listeners.ColorCheckListener;

import listeners.ThemeListener;

import app.theme.ThemeColors;

import views.ViewFinder;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    public final int[] colorOptions = {R.color.color_green,
            R.color.color_orange, R.color.color_pink,
            R.color.color_yellow, R.color.color_blue};

    public Context context;
    public ThemeListener themeListener;
    public PreferenceLayoutBinding binding;

    /**
     * Stays null when no banner is loaded (premium or temporary premium), which is why onPause,
     * onResume and onDestroyView each check it before use.
     */
    public AdBannerHolder bannerAd;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);

        this.context = context;
        // The host activity is cast here, so a host that does not implement ThemeListener fails at
        // attach time with a ClassCastException rather than later, when dark mode is switched.
        themeListener = (ThemeListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);

        // Every view of the layout is required; the first one not found is reported.
        int missingId;
        // Any break jumps past the return at the end of the block to the throw below, with
        // missingId still holding the id of the view that was not found; views are looked up in
        // the order written, so only the first missing one is reported.
        lookup:
        {
            missingId = R.id.btn_color_1;
            RadioButton btnColor1 = (RadioButton) ViewFinder.findChildViewById(root, missingId);
            if (btnColor1 == null) break lookup;

            missingId = R.id.btn_color_2;
            RadioButton btnColor2 = (RadioButton) ViewFinder.findChildViewById(root, missingId);
            if (btnColor2 == null) break lookup;

            missingId = R.id.btn_dark_mode;
            ConstraintLayout btnDarkMode = (ConstraintLayout) ViewFinder.findChildViewById(root, missingId);
            if (btnDarkMode == null) break lookup;

            missingId = R.id.btn_hide_notification;
            ConstraintLayout btnHideNotification = (ConstraintLayout) ViewFinder.findChildViewById(root, missingId);
            if (btnHideNotification == null) break lookup;

            missingId = R.id.color_1;
            RadioButton color1 = (RadioButton) ViewFinder.findChildViewById(root, missingId);
            if (color1 == null) break lookup;

            missingId = R.id.color_3;
            RadioButton color3 = (RadioButton) ViewFinder.findChildViewById(root, missingId);
            if (color3 == null) break lookup;

            missingId = R.id.color_4;
            RadioButton color4 = (RadioButton) ViewFinder.findChildViewById(root, missingId);
            if (color4 == null) break lookup;

            missingId = R.id.colorGroup;
            RadioGroup colorGroup = (RadioGroup) ViewFinder.findChildViewById(root, missingId);
            if (colorGroup == null) break lookup;

            missingId = R.id.imageView1;
            ImageView imageView1 = (ImageView) ViewFinder.findChildViewById(root, missingId);
            if (imageView1 == null) break lookup;

            missingId = R.id.imageView2;
            ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(root, missingId);
            if (imageView2 == null) break lookup;

            missingId = R.id.imageView5;
            ImageView imageView5 = (ImageView) ViewFinder.findChildViewById(root, missingId);
            if (imageView5 == null) break lookup;

            missingId = R.id.settings_banner;
            RelativeLayout settingsBanner = (RelativeLayout) ViewFinder.findChildViewById(root, missingId);
            if (settingsBanner == null) break lookup;

            missingId = R.id.sw_dark_mode;
            SwitchCompat swDarkMode = (SwitchCompat) ViewFinder.findChildViewById(root, missingId);
            if (swDarkMode == null) break lookup;

            missingId = R.id.textView1;
            TextView textView1 = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (textView1 == null) break lookup;

            missingId = R.id.textView2;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (textView2 == null) break lookup;

            missingId = R.id.textView4;
            TextView textView4 = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (textView4 == null) break lookup;

            missingId = R.id.title_appearance;
            TextView titleAppearance = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (titleAppearance == null) break lookup;

            missingId = R.id.title_general;
            TextView titleGeneral = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (titleGeneral == null) break lookup;

            // The binding exists only once all eighteen views have been found, so the code below
            // can use its fields without null checks.
            binding = new PreferenceLayoutBinding((ConstraintLayout) root, btnColor1, btnColor2,
                    btnDarkMode, btnHideNotification, color1, color3, color4, colorGroup,
                    imageView1, imageView2, imageView5, settingsBanner, swDarkMode,
                    textView1, textView2, textView4, titleAppearance, titleGeneral);

            binding.swDarkMode.setChecked(PrefsStore.getBoolean("night_mode", false));

            // The stored 'color' value is a child index in the radio group, defaulting to 0; for
            // example, a stored 2 checks the third child. It is applied before the change listener
            // is attached, so restoring it does not fire ColorCheckListener.
            binding.colorGroup.check(binding.colorGroup.getChildAt(
                    PrefsStore.getInt("color", 0)).getId());

            // Both rows share this fragment as their click listener; onClick tells them apart by
            // comparing identity.
            binding.btnDarkMode.setOnClickListener(this);

            binding.btnHideNotification.setOnClickListener(this);

            binding.colorGroup.setOnCheckedChangeListener(new ColorCheckListener(this));

            // A banner is shown only when both checks fail: the stored is_premium flag is false
            // and AppUtils.checkTempPremium() returns false.
            if (!PrefsStore.getBoolean("is_premium", false)
                    && !AppUtils.checkTempPremium()) {
                AdBannerHolder bannerHolder = new AdBannerHolder(context);
                // The container and ad unit id are set before loadAsync starts loading, so the
                // banner has its target layout and unit from the start.
                bannerHolder.container = binding.settingsBanner;
                bannerHolder.adView.setAdUnitId(getUnitId());
                bannerHolder.loadAsync();
                // Kept in the field so the lifecycle methods can pause, resume and destroy the
                // same holder.
                bannerAd = bannerHolder;
            }

            return root;
        }

        // Reached only through a break from the block above; getResourceName turns the numeric id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The banner is destroyed together with the view that hosts it. The binding is then
        // cleared so the fragment keeps no reference to the destroyed view tree.
        if (bannerAd != null) bannerAd.destroy();

        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.context = null;
        themeListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bannerAd != null) bannerAd.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) bannerAd.resume();
    }

    /**
     * Declared native, so the ad unit id is returned by native code rather than by anything in
     * Java.
     */
    public final native String getUnitId();

    @Override
    public void onClick(View view) {

        if (view == binding.btnDarkMode) {
            // The whole row acts as the toggle: the switch's current state is inverted, so checked
            // becomes false, and that one value is both shown and saved.
            boolean newValue = !binding.swDarkMode.isChecked();

            binding.swDarkMode.setChecked(newValue);

            PrefsStore.putBoolean("night_mode", newValue);

            // The host re-themes first; the root background and the tagged views are then resolved
            // again against rootLayout, so they pick up the colours of the newly applied theme.
            themeListener.applyThemeColors();

            binding.rootLayout.setBackgroundColor(ThemeColors.resolveColor(binding.rootLayout,
                    R.attr.attr_background));

            applyThemeColors(binding.rootLayout);

            // The ripple matches the new mode: ripple_dark when night mode is now on, ripple_light
            // when it is off. It is applied to both rows so they stay consistent.
            int rippleResId = newValue ? R.drawable.ripple_dark : R.drawable.ripple_light;

            binding.btnDarkMode.setBackgroundResource(rippleResId);
            binding.btnHideNotification.setBackgroundResource(rippleResId);

            App.needsFullRefresh = true;
        }
        else if (view == binding.btnHideNotification) {

            try {
                Intent intent = new Intent();

                // On API 26 and above the public action and the EXTRA_APP_PACKAGE extra are used.
                // Older versions get the same action as a literal string, plus app_package and
                // app_uid extras read from the context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.dp.autoclose");
                }
                else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }

                context.startActivity(intent);
            } catch (Exception e) {
                IntentUtils.openAppSettings(context, "com.dp.autoclose");
            }
        }
    }

    // Recolours tagged views after the theme has been switched.
    public final void applyThemeColors(ViewGroup viewGroup) {

        // Walks the tree depth-first. ViewGroups are only recursed into and are never recoloured
        // themselves; only leaf views tagged primary, secondary, divider or icon change, and
        // untagged views or views with other tags are skipped.
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {

            View child = viewGroup.getChildAt(i);

            if (child instanceof ViewGroup)
                applyThemeColors((ViewGroup) child);
            else {
                Object tag = child.getTag();

                if (tag == null) continue;

                // Tags are matched with equals, so only String tags can match. The casts require
                // primary and secondary tags to sit on MaterialTextViews and icon tags on
                // ImageViews; anything else throws ClassCastException.
                if (tag.equals("primary")) {
                    ((MaterialTextView) child).setTextColor(
                            ThemeColors.resolveColor(binding.rootLayout, R.attr.attr_primary_text));
                }
                else if (tag.equals("secondary")) {
                    ((MaterialTextView) child).setTextColor(
                            ThemeColors.resolveColor(binding.rootLayout, R.attr.attr_secondary_text));
                }
                else if (tag.equals("divider")) {
                    // Dividers are plain views, so their background is recoloured instead of their
                    // text or tint.
                    child.setBackgroundColor(
                            ThemeColors.resolveColor(binding.rootLayout, R.attr.attr_divider));
                }
                else if (tag.equals("icon")) {
                    ((ImageView) child).setImageTintList(ColorStateList.valueOf(
                            ThemeColors.resolveColor(binding.rootLayout, R.attr.attr_icon)));
                }
            }
        }
    }
}
