package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * The in-app gift / gems notification card shown over the app
 * (layout/activity_gift_in_app_notification.xml).
 */
public final class GiftInAppNotificationBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public View dimOverlay;

  public CardView card;

  public AppCompatImageView userPhoto;

  public AppCompatImageView typeIcon;

  public AppCompatImageView giftIcon;

  public AppCompatTextView title;

  public AppCompatTextView message;

  public AppCompatTextView subtitle;

  private GiftInAppNotificationBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftInAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_gift_in_app_notification, null, false));
  }

  @NonNull
  public static GiftInAppNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      GiftInAppNotificationBinding binding = new GiftInAppNotificationBinding((View) rootView);
      id = R.id.gift_notification_dim;
      View dimOverlay = ViewBindings.findChildViewById(rootView, id);
      if (dimOverlay == null) {
        break missingId;
      }
      binding.dimOverlay = dimOverlay;
      id = R.id.gift_notification_card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }
      binding.card = card;
      id = R.id.gift_notification_user_photo;
      AppCompatImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }
      binding.userPhoto = userPhoto;
      id = R.id.gift_notification_type_icon;
      AppCompatImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }
      binding.typeIcon = typeIcon;
      id = R.id.gift_notification_gift_icon;
      AppCompatImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }
      binding.giftIcon = giftIcon;
      id = R.id.gift_notification_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      binding.title = title;
      id = R.id.gift_notification_message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      binding.message = message;
      id = R.id.gift_notification_subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      binding.subtitle = subtitle;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
