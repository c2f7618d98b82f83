package app.ui.binding;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps only eight of the nineteen views passed in.
 */
public final class PreferenceLayoutBinding {

  public final ConstraintLayout firstPanel;

  public final ConstraintLayout secondPanel;

  public final RadioGroup sortRadio;

  public final RelativeLayout header;

  public final SwitchCompat toggle;

  public final TextView subtitleText;

  public final ConstraintLayout rootLayout;
  public final TextView titleText;

  /**
   * titleText and subtitleText come from titleAppearance and titleGeneral, not from the
   * textView4 and textView2 parameters. sortRadio holds colorGroup.
   */
  public PreferenceLayoutBinding(ConstraintLayout root, RadioButton btnColor1, RadioButton btnColor2,
      ConstraintLayout btnDarkMode, ConstraintLayout btnHideNotification, RadioButton color1, RadioButton color3,
      RadioButton color4, RadioGroup colorGroup, ImageView imageView1, ImageView imageView2, ImageView imageView5,
      RelativeLayout settingsBanner, SwitchCompat swDarkMode, TextView textView1, TextView textView2, TextView textView4, TextView titleAppearance,
      TextView titleGeneral) {
    this.rootLayout = root;
    this.firstPanel = btnDarkMode;
    this.secondPanel = btnHideNotification;
    this.sortRadio = colorGroup;
    this.header = settingsBanner;
    this.toggle = swDarkMode;
    this.titleText = titleAppearance;
    this.subtitleText = titleGeneral;
  }
}
