/*
 * Gives code typed access to views of one layout: the constructor copies the root layout and seven
 * child views into public final fields, so callers reach them without lookups.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class PreferenceLayoutBinding {

  public final ConstraintLayout btnDarkMode;

  public final ConstraintLayout btnHideNotification;

  public final RadioGroup colorGroup;

  public final RelativeLayout settingsBanner;

  public final SwitchCompat swDarkMode;

  public final TextView titleGeneral;

  public final ConstraintLayout rootLayout;
  public final TextView titleAppearance;

  /**
   * Each final field is set exactly once here, with root stored as rootLayout; no argument is
   * checked, so a null stays null in its field.
   */
  public PreferenceLayoutBinding(ConstraintLayout root, RadioButton btnColor1, RadioButton btnColor2,
      ConstraintLayout btnDarkMode, ConstraintLayout btnHideNotification, RadioButton color1, RadioButton color3,
      RadioButton color4, RadioGroup colorGroup, ImageView imageView1, ImageView imageView2, ImageView imageView5,
      RelativeLayout settingsBanner, SwitchCompat swDarkMode, TextView textView1, TextView textView2, TextView textView4, TextView titleAppearance,
      TextView titleGeneral) {
    this.rootLayout = root;
    this.btnDarkMode = btnDarkMode;
    this.btnHideNotification = btnHideNotification;
    this.colorGroup = colorGroup;
    this.settingsBanner = settingsBanner;
    this.swDarkMode = swDarkMode;
    this.titleAppearance = titleAppearance;
    this.titleGeneral = titleGeneral;
  }
}
