package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * The support privacy-code screen, the stats web page, the GDPR consent screen, chat message rows,
 * and the viewer menu sheet over a live stream (layout/sheet_stream_viewer_menu.xml).
 */
public final class ActivitySupportPrivacyCodeBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object activitySupportPrivacyBack;

  public TitleBarBinding activitySupportPrivacyHeader;

  public LoadingBinding activitySupportPrivacyLoading;

  public Object activitySupportPrivacyMessage;

  public Object activitySupportPrivacyCodeText;

  public Object backButton;

  public Object loadingBinding;

  public Object faqView;

  public Object titleView;

  public Object webView;

  public Object acceptButton;

  public Object closeButton;

  public Object gradientView;

  public Object consentTextView;

  public Object bottomView;

  public Object primaryImage;

  public Object primaryText;

  public Object messageText;

  public Object secondaryImage;

  public Object secondaryText;

  /** The chat row's avatar (form 3, = primaryImage): the row's name/message/badge clicks perform its click. */
  public Object iconView;

  public RelativeLayout closeRow;

  public LinearLayout menuItems;

  public TextView blockText;

  public TextView reportText;

  public TextView viewProfileText;

  public ActivitySupportPrivacyCodeBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 0:
        this.activitySupportPrivacyBack = parts[0];
        this.activitySupportPrivacyHeader = (TitleBarBinding) parts[1];
        this.activitySupportPrivacyLoading = (LoadingBinding) parts[2];
        this.activitySupportPrivacyMessage = parts[3];
        this.activitySupportPrivacyCodeText = parts[4];
        break;
      case 9:
        this.backButton = parts[0];
        this.loadingBinding = parts[1];
        this.faqView = parts[2];
        this.titleView = parts[3];
        this.webView = parts[4];
        break;
      case 4:
        this.acceptButton = parts[0];
        this.closeButton = parts[1];
        this.gradientView = parts[2];
        this.consentTextView = parts[3];
        this.bottomView = parts[4];
        break;
      case 3:
        this.primaryImage = parts[0];
        this.primaryText = parts[1];
        this.messageText = parts[2];
        this.secondaryImage = parts[3];
        this.secondaryText = parts[4];
        this.iconView = parts[0];
        break;
      default:
        break;
    }
  }

  private ActivitySupportPrivacyCodeBinding(@NonNull View rootView) {
    this.variant = 0;
    this.rootView = rootView;
  }

  // Names the privacy-code reply handler (features.more.detail.ResponseCallback kind 1) uses (form 0).
  public Object getPrivacyCode() {
    return activitySupportPrivacyCodeText;
  }

  /** The view holding the web view (form 9, MyStats): where the torn-down web view is removed from. */
  public android.view.ViewGroup getContainer() {
    return (android.view.ViewGroup) ((View) webView).getParent();
  }

  public TitleBarBinding getIncTopTitleBar() {
    return activitySupportPrivacyHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportPrivacyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return bind(inflater.inflate(R.layout.sheet_stream_viewer_menu, parent, false));
  }

  @NonNull
  public static ActivitySupportPrivacyCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ActivitySupportPrivacyCodeBinding binding = new ActivitySupportPrivacyCodeBinding((View) rootView);
      id = R.id.close_row;
      RelativeLayout closeRow = ViewBindings.findChildViewById(rootView, id);
      if (closeRow == null) {
        break missingId;
      }
      binding.closeRow = closeRow;
      id = R.id.menu_items;
      LinearLayout menuItems = ViewBindings.findChildViewById(rootView, id);
      if (menuItems == null) {
        break missingId;
      }
      binding.menuItems = menuItems;
      id = R.id.block_text;
      TextView blockText = ViewBindings.findChildViewById(rootView, id);
      if (blockText == null) {
        break missingId;
      }
      binding.blockText = blockText;
      id = R.id.report_text;
      TextView reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }
      binding.reportText = reportText;
      id = R.id.view_profile_text;
      TextView viewProfileText = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileText == null) {
        break missingId;
      }
      binding.viewProfileText = viewProfileText;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
