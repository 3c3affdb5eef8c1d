/*
 * Lets the user change the email of the profile read from ProfileStore when the activity is built.
 * onCreate prefills the field with that email, styles it and wires the back handler, two click
 * listeners and a text watcher to this activity. The listeners and the watcher drive the screen
 * through the public accessors, which share the requestInProgress flag, the save button, the
 * status icon and the progress overlay. isEmailValid decides whether the typed text can be saved.
 */
package co.renletia.c2live.features.more.detail;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.callbacks.ActivityBackHandler;
import app.callbacks.TextInputWatcher;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.views.BaseEditText;
import session.AppContext;
import session.ProfileStore;
import app.callbacks.SessionManager;

import java.util.regex.Pattern;

/**
 * Change Email.
 */
public class AccountSettingEmailActivity extends AccessGuardActivity {
    public static final int DEFAULT_MODE;
    public ImageButton backButton;
    public TextView saveButton;
    public BaseEditText emailEdit;
    public AppCompatImageView statusIcon;
    public ColorStateList textColors;
    public Drawable iconOn;
    public Drawable iconOff;
    public ConstraintLayout progressLayout;
    public String originalEmail;
    public boolean requestInProgress = false;
    /**
     * Fixed at construction, before onCreate runs, so later profile changes are not picked up by
     * this instance.
     */
    public final Profile profile;

    static {
        DEFAULT_MODE = 0;
    }

    public AccountSettingEmailActivity() {
        SessionManager sessionManager = AppContext.sessionManager;
        AppContext.instance.getClass();
        profile = ProfileStore.getCurrentProfile();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When a redirect happens, no layout is set and none of the view fields are assigned.
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558433);
        applyWindowInsets((ConstraintLayout) findViewById(2131362979));
        // A whitespace-only email such as "  " becomes "", so the field starts empty and
        // comparisons use "".
        if ((this.originalEmail = this.profile.email).trim().isEmpty()) {
            this.originalEmail = "";
        }
        // The first matching state wins: the unfocused state gets the first color, and the empty
        // set matches everything else, so a focused field gets the second.
        this.textColors = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_focused}, new int[0]},
                new int[]{ContextCompat.getColor(this, 2131100574), ContextCompat.getColor(this, 2131100567)});
        this.iconOn = ContextCompat.getDrawable(this, 2131231219);
        this.iconOff = ContextCompat.getDrawable(this, 2131231360);
        this.backButton = (ImageButton) this.findViewById(2131362386);
        this.saveButton = (TextView) this.findViewById(2131363583);
        this.emailEdit = (BaseEditText) this.findViewById(2131362191);
        this.statusIcon = (AppCompatImageView) this.findViewById(2131362483);
        this.progressLayout = (ConstraintLayout) this.findViewById(2131362697);
        this.emailEdit.setText(this.originalEmail);
        this.emailEdit.setTextColor(this.textColors);
        this.emailEdit.setSelection(this.emailEdit.getText().length());
        // Save starts disabled because the prefilled text equals originalEmail, which isEmailValid
        // rejects.
        this.setSaveEnabled(false);
        // 4 is View.INVISIBLE, which hides the icon but keeps its space in the layout.
        this.statusIcon.setVisibility(4);
        this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 18));
        this.backButton.setOnClickListener(new EmailClickListener(this, 0));
        this.saveButton.setOnClickListener(new EmailClickListener(this, 1));
        this.emailEdit.addTextChangedListener(new TextInputWatcher(this, 10));
    }

    public final boolean isEmailValid() {
        String email = this.emailEdit.getText().toString();
        return email.length() > 0 && !email.equals(this.originalEmail)
                && Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$").matcher(email).matches();
    }

    // The email text watcher's (TextInputWatcher 10) names for the fields above.
    public final boolean getEditing() {
        return this.requestInProgress;
    }

    public final boolean isValidChangedEmail() {
        return isEmailValid();
    }

    public final AppCompatImageView getClearIcon() {
        return this.statusIcon;
    }

    public final Drawable getValidIcon() {
        return this.iconOn;
    }

    public final Drawable getInvalidIcon() {
        return this.iconOff;
    }

    public final void setEditing(boolean z) {
        this.requestInProgress = z;
    }

    // Shown while the change is being confirmed / sent (EmailClickListener, DialogActionListener 21).
    public final void setErrorVisible(boolean z) {
        // Toggles the progress overlay, not a separate error view.
        showProgress(z);
    }

    public final void setSaveEnabled(boolean z) {
        this.saveButton.setEnabled(z);
    }

    public final void showProgress(boolean z) {
        // 0 shows the overlay; 8 is View.GONE, which also frees its layout space.
        this.progressLayout.setVisibility(z ? 0 : 8);
    }
}
