package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * The body of the app's builder dialog (layout/builder_dialog_layout.xml).
 */
public final class BuilderDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public AppCompatTextView textHeader;

  public AppCompatTextView textTitle;

  public AppCompatEditText inputField;

  public AppCompatTextView negativeButton;

  public AppCompatButton positiveButton;

  private BuilderDialogLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BuilderDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      BuilderDialogLayoutBinding binding = new BuilderDialogLayoutBinding((View) rootView);
      id = R.id.text_header;
      AppCompatTextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }
      binding.textHeader = textHeader;
      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      binding.textTitle = textTitle;
      id = R.id.input_field;
      AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }
      binding.inputField = inputField;
      id = R.id.negative_button;
      AppCompatTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }
      binding.negativeButton = negativeButton;
      id = R.id.positive_button;
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }
      binding.positiveButton = positiveButton;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
