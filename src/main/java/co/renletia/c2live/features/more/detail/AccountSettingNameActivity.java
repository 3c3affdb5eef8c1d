/*
 * Edits the current user's display name. The profile is captured once when the activity is
 * constructed, and the field starts with its displayName. Typing goes to TextInputWatcher kind 12,
 * while back and save clicks go to BattleTouchListener kinds 0 and 1. isNameChanged checks for a
 * non-empty name that differs from the captured displayName.
 */
package co.renletia.c2live.features.more.detail;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.api.ApiRequest;
import app.callbacks.ActivityBackHandler;
import app.callbacks.ResponseHandler2;
import app.callbacks.TextInputWatcher;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseEditText;
import filters.NameInputFilter;
import session.AppContext;
import session.ProfileStore;
import app.callbacks.SessionManager;

/**
 * Name editor.
 * The new name must be non-empty and differ from the current one.
 */
public class AccountSettingNameActivity extends AccessGuardActivity {
    public static final int DEFAULT_MODE;
    public ImageButton backButton;
    public TextView saveButton;
    public BaseEditText nameEdit;
    public ConstraintLayout progressLayout;
    public ApiRequest apiRequest;
    public ResponseHandler2 responseHandler;
    public boolean requestInProgress = false;
    /**
     * Read from ProfileStore in the constructor and never replaced, so comparisons use the name as
     * it was when the screen opened.
     */
    public final Profile profile;

    static {
        DEFAULT_MODE = 0;
    }

    public AccountSettingNameActivity() {
        SessionManager sessionManager = AppContext.sessionManager;
        AppContext.instance.getClass();
        profile = ProfileStore.getCurrentProfile();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558436);
        applyWindowInsets((ConstraintLayout) findViewById(2131362979));
        this.apiRequest = new ApiRequest(this);
        this.responseHandler = new ResponseHandler2(this, 27);
        this.backButton = (ImageButton) this.findViewById(2131362386);
        this.saveButton = (TextView) this.findViewById(2131363583);
        this.nameEdit = (BaseEditText) this.findViewById(2131362191);
        this.progressLayout = (ConstraintLayout) this.findViewById(2131362697);
        this.nameEdit.setText(this.profile.user.displayName);
        // Places the cursor after the prefilled name.
        this.nameEdit.setSelection(this.nameEdit.getText().length());
        this.nameEdit.applyDefaults();
        this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 22));
        this.backButton.setOnClickListener(new BattleTouchListener(this, 0));
        this.saveButton.setOnClickListener(new BattleTouchListener(this, 1));
        this.nameEdit.addTextChangedListener(new TextInputWatcher(this, 12));
        this.nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
        // setFilters replaces the field's filter array with this single NameInputFilter.
        this.nameEdit.setFilters(new InputFilter[]{new NameInputFilter(1)});
        // This only hides the progress layout. The next two lines separately grey the save button
        // and make it unclickable, because the prefilled name is unchanged.
        this.setSaveEnabled(false);
        this.saveButton.setTextColor(ContextCompat.getColor(this, 2131100570));
        this.saveButton.setClickable(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard from whichever view has focus when the screen pauses.
        CommonUtils.hideKeyboardFromView(this, this.getCurrentFocus());
    }

    public final boolean isNameChanged() {
        // For a current name "Ann": "" gives false, "Ann" gives false and "Anna" gives true. The
        // comparison is exact, so "ann" also counts as changed.
        return this.nameEdit.getText().length() > 0 && !this.nameEdit.getText().toString().equals(this.profile.user.displayName);
    }

    public final void setSaveEnabled(boolean z) {
        // Toggles only the progress layout, VISIBLE for true and GONE for false; the save button
        // is not touched.
        this.progressLayout.setVisibility(z ? View.VISIBLE : View.GONE);
    }

}
