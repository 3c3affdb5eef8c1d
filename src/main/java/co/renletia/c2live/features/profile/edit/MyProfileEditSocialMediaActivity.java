/*
 * Edits three social fields: twitter, instagram and a link. onCreate sets all three saved values
 * to empty strings, writes them into the fields, keeps save disabled and tints each icon grey or
 * in its brand colour depending on whether its field has text. Text watchers, indexed 0 to 2 in
 * field order, and the click listeners are added last and get this activity. hasChanges compares
 * the current field text with the saved strings, and updateSaveButton gates the save button, which
 * stays off while isSaving is true.
 */
package co.renletia.c2live.features.profile.edit;

import app.callbacks.ActivityBackHandler;
import profileedit.SocialClickListener;
import profileedit.SocialTextWatcher;

import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.views.BaseEditText;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class MyProfileEditSocialMediaActivity extends AccessGuardActivity {
   public static final int MODE_DEFAULT;
   /** The screen's log/analytics tag (ResponseHandler kind 19 touches it when the save fails). */
   public static final String SocialMediaComment = "MyProfileEditSocialMedia_";
   public AppCompatImageView instagramIcon;
   public AppCompatImageView linkIcon;
   public AppCompatImageView twitterIcon;
   public boolean isSaving = false;
   public BaseEditText instagramField;
   public BaseEditText linkField;
   public BaseEditText twitterField;
   public ConstraintLayout rootLayout;
   public ImageButton backButton;
   public String originalInstagram = "";
   public String originalLink = "";
   public String originalTwitter = "";
   public AppCompatTextView saveButton;

   static {
      MODE_DEFAULT = 0;
   }

   /**
    * Turns a null or empty field into "" and then compares it with its saved value, returning true
    * when any one of the three differs. With every saved value empty, typing "a" into twitter
    * gives true, and deleting it again gives false.
    */
   public static boolean hasChanges(MyProfileEditSocialMediaActivity activity) {
      String twitter = activity.twitterField.getText() != null && !activity.twitterField.getText().toString().isEmpty()
            ? activity.twitterField.getText().toString() : "";
      String instagram = activity.instagramField.getText() != null && !activity.instagramField.getText().toString().isEmpty()
            ? activity.instagramField.getText().toString() : "";
      String link = activity.linkField.getText() != null && !activity.linkField.getText().toString().isEmpty()
            ? activity.linkField.getText().toString() : "";
      return !twitter.equals(activity.originalTwitter) || !instagram.equals(activity.originalInstagram)
            || !link.equals(activity.originalLink);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (this.redirectIfNeeded()) {
         return;
      }
      this.setContentView(2131558462);
      this.backButton = (ImageButton)this.findViewById(2131362386);
      this.saveButton = (AppCompatTextView)this.findViewById(2131363583);
      this.twitterField = (BaseEditText)this.findViewById(2131362228);
      this.instagramField = (BaseEditText)this.findViewById(2131362213);
      this.linkField = (BaseEditText)this.findViewById(2131362227);
      this.twitterIcon = (AppCompatImageView)this.findViewById(2131362660);
      this.instagramIcon = (AppCompatImageView)this.findViewById(2131362573);
      this.linkIcon = (AppCompatImageView)this.findViewById(2131362636);
      this.rootLayout = (ConstraintLayout)this.findViewById(2131362697);
      // All three saved values are reset to empty here, so any non-empty text typed later counts
      // as a change for hasChanges.
      this.originalTwitter = "";
      this.originalInstagram = "";
      this.originalLink = "";
      // Called before the fields are filled so the button starts disabled whatever its state in
      // the layout.
      this.updateSaveButton(false);
      this.twitterField.setText(this.originalTwitter);
      this.instagramField.setText(this.originalInstagram);
      this.linkField.setText(this.originalLink);
      // Places each cursor after the text just set so typing appends to it.
      this.twitterField.setSelection(this.originalTwitter.length());
      this.instagramField.setSelection(this.originalInstagram.length());
      this.linkField.setSelection(this.originalLink.length());
      this.twitterField.setupInput();
      this.instagramField.setupInput();
      this.linkField.setupInput();
      // Each icon is set once here, because the watchers that would update it are not attached
      // yet.
      this.updateTwitterIcon();
      this.updateInstagramIcon();
      this.updateLinkIcon();
      this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 5));
      this.backButton.setOnClickListener(new SocialClickListener(this, 0));
      this.saveButton.setOnClickListener(new SocialClickListener(this, 1));
      // Watchers are added after every setText call above, so filling the fields at startup does
      // not fire them.
      this.twitterField.addTextChangedListener(new SocialTextWatcher(this, 0));
      this.instagramField.addTextChangedListener(new SocialTextWatcher(this, 1));
      this.linkField.addTextChangedListener(new SocialTextWatcher(this, 2));
   }

   public final void updateSaveButton(boolean enabled) {
      // isSaving wins over the argument: with isSaving true and enabled true, the else path runs
      // and the button is disabled, which blocks a second save while one is in progress.
      if (!this.isSaving && enabled) {
         this.saveButton.setEnabled(true);
         this.saveButton.setClickable(true);
         return;
      }
      this.saveButton.setEnabled(false);
      this.saveButton.setClickable(false);
   }

   public final void updateInstagramIcon() {
      // Tints the existing icon drawable, pink when the field has text and light grey (#d0d0d0)
      // when it is null or empty.
      DrawableCompat.setTint(this.instagramIcon.getDrawable(),
            Color.parseColor(this.instagramField.getText() != null && !this.instagramField.getText().toString().isEmpty() ? "#E1306C" : "#d0d0d0"));
   }

   public final void updateLinkIcon() {
      // Swaps between two drawables instead of tinting, choosing the first when the link field has
      // text and the second when it is null or empty.
      this.linkIcon.setImageDrawable(this.linkField.getText() != null && !this.linkField.getText().toString().isEmpty()
            ? ContextCompat.getDrawable(this, 2131231111) : ContextCompat.getDrawable(this, 2131231110));
   }

   public final void updateTwitterIcon() {
      // Same rule as the instagram icon, with blue for a filled field and the same grey when it is
      // empty.
      DrawableCompat.setTint(this.twitterIcon.getDrawable(),
            Color.parseColor(this.twitterField.getText() != null && !this.twitterField.getText().toString().isEmpty() ? "#3BA9EE" : "#d0d0d0"));
   }
}
