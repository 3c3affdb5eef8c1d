/*
 * Screen where the user types feedback and submits it. onCreate stops early when redirectIfNeeded
 * reports a redirect. Otherwise it inflates the layout, looks up the back button, submit button
 * and input, and wires them to FeedbackClickListener (indices 0 and 1) and a text watcher coded
 * 14. The submit button starts disabled and unclickable, and only other code can turn it back on.
 */
package co.renletia.c2live.features.more.detail;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ActivityBackHandler;
import app.callbacks.TextInputWatcher;
import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseEditText;

public class FeedbackActivity extends AccessGuardActivity {
    public ImageButton backButton;
    public BaseEditText input;
    public AppCompatTextView submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a redirect, no layout is set and the three view fields stay null.
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(R.layout.settings_more_feedback);
        applyWindowInsets((ConstraintLayout) findViewById(R.id.bottom_container));
        this.backButton = (ImageButton) findViewById(R.id.back_button);
        this.submitButton = (AppCompatTextView) findViewById(R.id.submit_button);
        this.input = (BaseEditText) findViewById(R.id.input);
        this.submitButton.setEnabled(false);
        this.submitButton.setClickable(false);
        // The system back gesture goes through ActivityBackHandler coded 26, registered with this
        // activity as its lifecycle owner.
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 26));
        this.backButton.setOnClickListener(new FeedbackClickListener(this, 0));
        this.submitButton.setOnClickListener(new FeedbackClickListener(this, 1));
        this.input.addTextChangedListener(new TextInputWatcher(this, 14));
        CommonUtils.showKeyboard(this.input);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The keyboard raised in onCreate is hidden whenever the screen pauses, using whichever
        // view currently has focus.
        CommonUtils.hideKeyboardFromView(this, getCurrentFocus());
    }
}
