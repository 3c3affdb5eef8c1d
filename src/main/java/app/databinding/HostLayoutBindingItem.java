package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The "banked gift" panel of the host's special-gift sheet: send button, gift icon, progress,
 * texts, action area and overlay (bound by HostGiftFragment from its own layout).
 */
public final class HostLayoutBindingItem implements ViewBinding {
  @NonNull
  public final ConstraintLayout panel;

  public final Object sendButton;

  public final Object ivTitle;

  public final Object progressBar;

  public final TextView descriptionText;

  public final Object sendText;

  public final Object remainingText;

  public final Object titleText;

  public final Object subtitleText;

  public final View headerButton;

  public final View secondaryButton;

  public final View extraView;

  public HostLayoutBindingItem(@NonNull ConstraintLayout panel, View sendButton, View ivTitle,
      View progressBar, TextView descriptionText, View sendText, View remainingText,
      View titleText, View subtitleText, View headerButton, View secondaryButton,
      View extraView) {
    this.panel = panel;
    this.sendButton = sendButton;
    this.ivTitle = ivTitle;
    this.progressBar = progressBar;
    this.descriptionText = descriptionText;
    this.sendText = sendText;
    this.remainingText = remainingText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerButton = headerButton;
    this.secondaryButton = secondaryButton;
    this.extraView = extraView;
  }

  public View getPanelLayout() {
    return panel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return panel;
  }
}
