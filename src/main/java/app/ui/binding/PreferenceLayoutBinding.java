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
   * titleText and subtitleText come from widgetTitleText and widgetSubtitleText, not from the
   * title and subtitle parameters. sortRadio holds radioGroup.
   */
  public PreferenceLayoutBinding(ConstraintLayout rootView, RadioButton label1, RadioButton label2,
      ConstraintLayout firstPanel, ConstraintLayout secondPanel, RadioButton label3, RadioButton label4,
      RadioButton label5, RadioGroup radioGroup, ImageView iconA, ImageView iconB, ImageView iconC,
      RelativeLayout header, SwitchCompat toggle, TextView description, TextView subtitle, TextView title, TextView widgetTitleText,
      TextView widgetSubtitleText) {
    this.rootLayout = rootView;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.sortRadio = radioGroup;
    this.header = header;
    this.toggle = toggle;
    this.titleText = widgetTitleText;
    this.subtitleText = widgetSubtitleText;
  }
}
