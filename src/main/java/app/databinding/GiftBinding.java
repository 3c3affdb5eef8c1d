package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/**
 * The Briro Mex page, the block-options sheet of a live stream and battle-chat rows.
 */
public final class GiftBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object backButton;

  public Object headerImage;

  public Object titleBar;

  public Object levelCard;

  public Object loading;

  public Object faqText;

  public Object topLayout;

  public View backgroundLayout;

  public TextView firstOption;

  public TextView secondOption;

  public TextView thirdOption;

  public TextView fourthOption;

  public Object nameText;

  public Object giftButton;

  public Object sendButton;

  public Object moreButton;

  public Object closeButton;

  public GiftBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 2:
        this.backButton = parts[0];
        this.headerImage = parts[1];
        this.titleBar = parts[2];
        this.levelCard = parts[3];
        this.loading = parts[4];
        this.faqText = parts[5];
        break;
      case 5:
        this.topLayout = parts[0];
        this.backgroundLayout = (View) parts[1];
        this.firstOption = (TextView) parts[2];
        this.secondOption = (TextView) parts[3];
        this.thirdOption = (TextView) parts[4];
        this.fourthOption = (TextView) parts[5];
        break;
      case 3:
        this.nameText = parts[0];
        this.giftButton = parts[1];
        this.sendButton = parts[2];
        this.moreButton = parts[3];
        this.closeButton = parts[4];
        break;
      default:
        break;
    }
  }

  /** Form 2 (Briro Mex) under the names its reply handler (ResponseHandler 14) reads: the loading overlay. */
  public Object getLoadingLayout() {
    return loading instanceof LoadingBinding ? new LoadingViewBinding(((LoadingBinding) loading).rootView) : loading;
  }

  /** Form 2: the error / retry strip (the title bar's content; tapping it reloads). */
  public Object getErrorLayout() {
    return titleBar instanceof TitleBarBinding ? new ErrorViewBinding(((TitleBarBinding) titleBar).content) : titleBar;
  }

  /** Form 2: the level card's badge icon. */
  public Object getLevelIcon() {
    return levelCard instanceof LiveStreamCodeBinding ? ((LiveStreamCodeBinding) levelCard).levelIcon : null;
  }

  /** Form 2: the level card's texts, progress bar, row and next-level image (MultiBinding form 11). */
  public Object getLevelLayout() {
    if (!(levelCard instanceof LiveStreamCodeBinding)) {
      return levelCard;
    }
    LiveStreamCodeBinding card = (LiveStreamCodeBinding) levelCard;
    return new MultiBinding(card.rootView, card.titleText, card.pointsText, card.nextLevelText, card.levelText,
        card.progressBar, card.statusText, card.levelRow, card.levelView, 11);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
