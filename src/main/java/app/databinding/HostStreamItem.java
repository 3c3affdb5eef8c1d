package app.databinding;

import androidx.annotation.NonNull;

/**
 * The host's special-gift sheet content as the purchase callbacks name it: its purchase panel
 * (actionItem / actionButton, a {@link HostLayoutBinding} in purchase form).
 */
public final class HostStreamItem {
  @NonNull
  public final HostLayoutBinding content;

  public HostStreamItem(@NonNull HostLayoutBinding content) {
    this.content = content;
  }

  public HostLayoutBinding getActionItem() {
    return (HostLayoutBinding) content.purchasePanelOrProgress;
  }

  public HostLayoutBinding getActionButton() {
    return (HostLayoutBinding) content.purchasePanelOrProgress;
  }
}
