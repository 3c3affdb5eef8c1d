/*
 * Change-password form with fields for the current password, a new password and its confirmation.
 * Each field has an AccountSettingPwTextWatcher (kinds 0, 1, 2) that works with the getters for
 * the status icons and drawables and with updateSaveButton. updateSaveButton recolors the save
 * button and sets whether it is clickable. Back, save and forgot-password clicks go to
 * AccountSettingPwClickListener kinds 0, 1 and 2, and setErrorVisible toggles the progress layout.
 */
package co.renletia.c2live.features.more.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.callbacks.ActivityBackHandler;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.views.BaseEditText;
import app.ui.ActionModeCallback;

/**
 * Change Password.
 * Takes the current password, the new password and its confirmation; the save
 * button is only clickable when all fields pass validation and both new entries match.
 */
public class AccountSettingPwActivity extends AccessGuardActivity {
    public static final int DEFAULT_MODE;
    public ImageButton backButton;
    public TextView saveButton;
    public BaseEditText currentPasswordEdit;
    public TextView forgotPasswordText;
    public BaseEditText newPasswordEdit;
    public AppCompatImageView newPasswordIcon;
    public BaseEditText confirmPasswordEdit;
    public AppCompatImageView confirmPasswordIcon;
    public Drawable iconOn;
    public Drawable iconOff;
    public ConstraintLayout progressLayout;
    public final ActionModeCallback actionModeCallback = new ActionModeCallback(2);
    public boolean requestInProgress = false;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Five conditions must all hold: every field non-empty, each of the three fields passing
     * isValidPassword, and the new password equal to the confirmation. For example, current
     * "abc123" with new and confirm both "secret1" enables save, while confirm "secret2" or
     * current "abc12" disables it. Only color and clickability change; setEnabled is never called.
     */
    public static void updateSaveButton(AccountSettingPwActivity accountSettingPwActivity) {
        if (accountSettingPwActivity.allFieldsFilled() && isValidPassword(accountSettingPwActivity.currentPasswordEdit.getText().toString()) && isValidPassword(accountSettingPwActivity.newPasswordEdit.getText().toString()) && isValidPassword(accountSettingPwActivity.confirmPasswordEdit.getText().toString()) && accountSettingPwActivity.newPasswordEdit.getText().toString().equals(accountSettingPwActivity.confirmPasswordEdit.getText().toString())) {
            accountSettingPwActivity.saveButton.setTextColor(ContextCompat.getColor(accountSettingPwActivity, 2131100569));
            accountSettingPwActivity.saveButton.setClickable(true);
            return;
        }
        accountSettingPwActivity.saveButton.setTextColor(ContextCompat.getColor(accountSettingPwActivity, 2131100570));
        accountSettingPwActivity.saveButton.setClickable(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558440);
        // Here the root is cast to RelativeLayout, while the other screens in this package cast it
        // to ConstraintLayout.
        applyWindowInsets((RelativeLayout) findViewById(2131362979));
        // Both drawables are loaded once and handed out by getShowIcon and getHideIcon.
        this.iconOn = ContextCompat.getDrawable(this, 2131231219);
        this.iconOff = ContextCompat.getDrawable(this, 2131231360);
        this.backButton = (ImageButton) this.findViewById(2131362386);
        this.saveButton = (TextView) this.findViewById(2131363583);
        this.currentPasswordEdit = (BaseEditText) this.findViewById(2131362216);
        this.forgotPasswordText = (TextView) this.findViewById(2131363383);
        this.newPasswordEdit = (BaseEditText) this.findViewById(2131362217);
        this.newPasswordIcon = (AppCompatImageView) this.findViewById(2131362601);
        this.confirmPasswordEdit = (BaseEditText) this.findViewById(2131362218);
        this.confirmPasswordIcon = (AppCompatImageView) this.findViewById(2131362602);
        this.progressLayout = (ConstraintLayout) this.findViewById(2131362697);
        this.currentPasswordEdit.applyDefaults();
        this.newPasswordEdit.applyDefaults();
        this.confirmPasswordEdit.applyDefaults();
        this.currentPasswordEdit.setLongClickable(false);
        this.currentPasswordEdit.setTextIsSelectable(false);
        this.newPasswordEdit.setLongClickable(false);
        this.newPasswordEdit.setTextIsSelectable(false);
        this.confirmPasswordEdit.setLongClickable(false);
        this.confirmPasswordEdit.setTextIsSelectable(false);
        this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 25));
        this.backButton.setOnClickListener(new AccountSettingPwClickListener(this, 0));
        this.saveButton.setOnClickListener(new AccountSettingPwClickListener(this, 1));
        AppCompatEditText currentPasswordEdit = this.currentPasswordEdit;
        ActionModeCallback actionModeCallback = this.actionModeCallback;
        // All three fields share the one ActionModeCallback instance created with the activity.
        currentPasswordEdit.setCustomSelectionActionModeCallback(actionModeCallback);
        this.newPasswordEdit.setCustomSelectionActionModeCallback(actionModeCallback);
        this.confirmPasswordEdit.setCustomSelectionActionModeCallback(actionModeCallback);
        this.forgotPasswordText.setOnClickListener(new AccountSettingPwClickListener(this, 2));
        this.currentPasswordEdit.addTextChangedListener(new AccountSettingPwTextWatcher(this, 0));
        this.newPasswordEdit.addTextChangedListener(new AccountSettingPwTextWatcher(this, 1));
        this.confirmPasswordEdit.addTextChangedListener(new AccountSettingPwTextWatcher(this, 2));
        // The screen starts in the same greyed, unclickable state as updateSaveButton's failing
        // branch; save stays off until that check passes.
        this.saveButton.setTextColor(ContextCompat.getColor(this, 2131100570));
        this.saveButton.setClickable(false);
    }

    // A password the server accepts: 6 to 50 characters without spaces.
    public static boolean isValidPassword(String password) {
        // Length is counted in UTF-16 chars and both bounds are inclusive: "12345" fails at 5,
        // "123456" passes, and "abc def" fails for its space even though it has 7 chars.
        return password.length() >= 6 && password.length() <= 50 && !password.contains(" ");
    }

    // Names AccountSettingPwTextWatcher uses for the fields' status icons and the save check.
    public final AppCompatImageView getNewPasswordToggle() {
        return this.newPasswordIcon;
    }

    public final AppCompatImageView getConfirmPasswordToggle() {
        return this.confirmPasswordIcon;
    }

    public final Drawable getShowIcon() {
        return this.iconOn;
    }

    public final Drawable getHideIcon() {
        return this.iconOff;
    }

    /**
     * Instance form of the check for the text watchers; it runs the static version on this
     * activity.
     */
    public final void updateSaveButton() {
        updateSaveButton(this);
    }

    /**
     * Checks the raw text, so a field holding only spaces counts as filled; isValidPassword then
     * rejects it.
     */
    public final boolean allFieldsFilled() {
        return this.currentPasswordEdit.getText().toString().length() > 0 && this.newPasswordEdit.getText().toString().length() > 0 && this.confirmPasswordEdit.getText().toString().length() > 0;
    }

    public final void setErrorVisible(boolean z) {
        // VISIBLE for true and GONE for false; only the progress layout changes.
        this.progressLayout.setVisibility(z ? View.VISIBLE : View.GONE);
    }
}
