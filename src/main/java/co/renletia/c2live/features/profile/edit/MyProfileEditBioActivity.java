/*
 * Lets the signed-in user edit their bio. onCreate first checks access, then loads the current
 * profile from ProfileStore, fills the field with the saved bio, puts the cursor at its end and
 * shows the keyboard. Save starts disabled. Back handling, the back and save buttons and the text
 * watcher are all passed this activity with a kind number, and they read its fields and
 * hasValidChanges. The keyboard is hidden again whenever the activity pauses.
 */
package co.renletia.c2live.features.profile.edit;

import app.callbacks.ActivityBackHandler;
import app.callbacks.TextInputWatcher;
import profileedit.BioClickListener;
import session.ProfileStore;

import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseEditText;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MyProfileEditBioActivity extends AccessGuardActivity {
   public static final int MODE_DEFAULT;
   public BaseEditText bioField;
   public TextView counterText;
   public boolean isEdited = false;
   public Profile profile;
   public ConstraintLayout rootLayout;
   public ImageButton backButton;
   public TextView saveButton;
   public ConstraintLayout contentLayout;

   static {
      MODE_DEFAULT = 0;
   }

   public MyProfileEditBioActivity() {
      new Rect();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // When the guard redirects, setup stops here, so the profile and view fields stay null and
      // nothing below may assume they are set.
      if (this.redirectIfNeeded()) {
         return;
      }
      // This snapshot is the baseline that hasValidChanges compares against for the life of the
      // screen.
      this.profile = ProfileStore.getCurrentProfile();
      this.setContentView(2131558458);
      this.rootLayout = (ConstraintLayout)this.findViewById(2131362982);
      this.backButton = (ImageButton)this.findViewById(2131362386);
      this.saveButton = (TextView)this.findViewById(2131363583);
      this.bioField = (BaseEditText)this.findViewById(2131362191);
      this.counterText = (TextView)this.findViewById(2131363461);
      this.contentLayout = (ConstraintLayout)this.findViewById(2131362697);
      this.applyWindowInsets(this.rootLayout);
      this.bioField.setMovementMethod(new ScrollingMovementMethod());
      this.bioField.setText(this.profile.bio);
      // Places the cursor after the loaded bio so typing appends to it instead of inserting at the
      // start.
      this.bioField.setSelection(this.bioField.getText().length());
      this.bioField.setupInput();
      this.bioField.requestFocus();
      // Remaining characters of the 800-character limit
      this.counterText.setText(String.valueOf(800 - this.bioField.getText().length()));
      this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 4));
      this.backButton.setOnClickListener(new BioClickListener(this, 0));
      this.saveButton.setOnClickListener(new BioClickListener(this, 1));
      this.bioField.addTextChangedListener(new TextInputWatcher(this, 4));
      // Save begins disabled because the field holds exactly the saved bio, so there is nothing to
      // save yet.
      this.saveButton.setEnabled(false);
      this.saveButton.setClickable(false);
      CommonUtils.showKeyboard(this.bioField);
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Hides the keyboard from whichever view has focus, so it does not stay open after the user
      // leaves the screen.
      CommonUtils.hideKeyboardFromView(this, this.getCurrentFocus());
   }

   // True when the text differs from the saved bio and fits the 800-character limit
   public final boolean hasValidChanges() {
      String text = this.bioField.getText().toString();
      // With a limit check of under 801, a text of 800 characters passes and one of 801 fails. If
      // profile.bio is null, equals returns false, so any text up to the limit counts as a change.
      return !text.equals(this.profile.bio) && text.length() < 801;
   }

   /** Same as {@link #hasValidChanges()} (the bio text watcher's name): enables the save button. */
   public final boolean hasChanges() {
      return hasValidChanges();
   }
}
