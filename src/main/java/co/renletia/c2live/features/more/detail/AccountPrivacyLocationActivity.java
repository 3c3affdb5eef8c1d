/*
 * Shows four location radio buttons and checks the one that matches the contact_from_location
 * extra. It registers ActivityBackHandler kind 17, which reads the non-default buttons through the
 * getters at the end, and sends back-button clicks to ClickHandler2 kind 7.
 */
package co.renletia.c2live.features.more.detail;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ActivityBackHandler;
import app.callbacks.ClickHandler2;
import co.renletia.c2live.features.standalone.AccessGuardActivity;

/**
 * Location radio-group screen.
 * Checks the radio button that matches the incoming location extra.
 */
public class AccountPrivacyLocationActivity extends AccessGuardActivity {
    public RadioButton optionDefault;
    public RadioButton optionOne;
    public RadioButton optionTwo;
    public RadioButton optionThree;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558432);
        applyWindowInsets((ConstraintLayout) findViewById(2131362979));
        int location = this.getIntent().getIntExtra("contact_from_location", 0);
        this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 17));
        ((ImageButton) this.findViewById(2131362386)).setOnClickListener(new ClickHandler2(this, 7));
        RadioGroup group = (RadioGroup) this.findViewById(2131362970);
        this.optionDefault = (RadioButton) this.findViewById(2131362950);
        this.optionOne = (RadioButton) this.findViewById(2131362948);
        this.optionTwo = (RadioButton) this.findViewById(2131362949);
        RadioButton button = this.optionThree = (RadioButton) this.findViewById(2131362947);
        // Values 1, 2 and 3 check optionOne, optionTwo and optionThree. Any other value, including
        // the default 0 for a missing extra, checks optionDefault. Each branch returns, so exactly
        // one button is checked here.
        if (location != 1) {
            if (location != 2) {
                if (location != 3) {
                    this.optionDefault.setChecked(true);
                    return;
                }
                button.setChecked(true);
                return;
            }
            this.optionTwo.setChecked(true);
            return;
        }
        this.optionOne.setChecked(true);
    }

    // ActivityBackHandler 17's names for the three non-default location options.
    public final RadioButton getRadioOption2() {
        return optionOne;
    }

    public final RadioButton getRadioOption3() {
        return optionTwo;
    }

    public final RadioButton getRadioOption4() {
        return optionThree;
    }
}
