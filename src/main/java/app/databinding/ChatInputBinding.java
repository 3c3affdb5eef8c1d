/*
 * Holds direct references to the views of a chat input layout so callers can reach them without
 * repeated lookups. Every reference arrives through the constructor, which only stores it. Nothing
 * here inflates a layout or searches for views, so whoever builds an instance must already have
 * found each child. Two of the fields are bindings for included layouts rather than views, and
 * getRoot hands back the top-level ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseEditText;
import co.renletia.c2live.views.BubbleTextView;

/**
 * The class is final and every field is final, so an instance never changes after construction and
 * a fresh inflation of the layout needs a new instance.
 */
public final class ChatInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final BaseEditText messageInput;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final AppCompatImageView emojiButton;

  @NonNull
  public final AppCompatImageView giftButton;

  @NonNull
  public final AppCompatImageView moreButton;

  /**
   * This is a binding object for an included layout, not a view, so its views are reached through
   * its own fields.
   */
  @NonNull
  public final HeaderBinding includedHeader;

  @NonNull
  public final LoadingBinding includedFooter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  @NonNull
  public final AppCompatImageView iconButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final BubbleTextView bubbleText;

  @NonNull
  public final View spacerTop;

  @NonNull
  public final View spacerBottom;

  public ChatInputBinding(@NonNull ConstraintLayout rootView, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull BaseEditText messageInput,
      @NonNull ImageButton sendButton, @NonNull AppCompatImageView emojiButton,
      @NonNull AppCompatImageView giftButton, @NonNull AppCompatImageView moreButton,
      @NonNull HeaderBinding includedHeader, @NonNull LoadingBinding includedFooter,
      @NonNull RecyclerView recyclerView, @NonNull View dividerLeft, @NonNull View dividerRight,
      @NonNull AppCompatImageView iconButton, @NonNull AppCompatTextView titleText,
      @NonNull BubbleTextView bubbleText, @NonNull View spacerTop, @NonNull View spacerBottom) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.messageInput = messageInput;
    this.sendButton = sendButton;
    this.emojiButton = emojiButton;
    this.giftButton = giftButton;
    this.moreButton = moreButton;
    this.includedHeader = includedHeader;
    this.includedFooter = includedFooter;
    this.recyclerView = recyclerView;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.iconButton = iconButton;
    this.titleText = titleText;
    this.bubbleText = bubbleText;
    this.spacerTop = spacerTop;
    this.spacerBottom = spacerBottom;
  }

  /**
   * Returns the same object as the public rootView field, so code holding only the ViewBinding
   * interface still reaches the top container.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
