/*
 * Shows two gender check boxes set from the contact_from_gender extra. It registers
 * ActivityBackHandler kind 16, which reads the boxes through the getters at the end, and sends
 * back-button clicks to ClickHandler2 kind 6.
 */
package co.renletia.c2live.features.more.detail;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ActivityBackHandler;
import app.callbacks.ClickHandler2;
import co.renletia.c2live.features.standalone.AccessGuardActivity;

/**
 * Gender setting screen.
 * Restores the checkbox state from the incoming gender extra.
 */
public class AccountPrivacyGenderActivity extends AccessGuardActivity {
    public ImageButton backButton;
    public CheckBox firstGenderCheck;
    public CheckBox secondGenderCheck;
    public int gender;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558431);
        applyWindowInsets((ConstraintLayout) findViewById(2131362979));
        this.gender = this.getIntent().getIntExtra("contact_from_gender", 0);
        this.backButton = (ImageButton) this.findViewById(2131362386);
        this.firstGenderCheck = (CheckBox) this.findViewById(2131362009);
        CheckBox box = this.secondGenderCheck = (CheckBox) this.findViewById(2131362008);
        // Value 1 checks only secondGenderCheck (box) and 2 checks only firstGenderCheck. Any
        // other value, including the default 0 when the extra is missing, checks both.
        int gender = this.gender;
        if (gender != 1) {
            if (gender != 2) {
                this.firstGenderCheck.setChecked(true);
                this.secondGenderCheck.setChecked(true);
            } else {
                this.firstGenderCheck.setChecked(true);
            }
        } else {
            box.setChecked(true);
        }
        this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 16));
        this.backButton.setOnClickListener(new ClickHandler2(this, 6));
    }

    // ActivityBackHandler 16's names for the two gender check boxes.
    public final CheckBox getOption1CheckBox() {
        return firstGenderCheck;
    }

    public final CheckBox getOption2CheckBox() {
        return secondGenderCheck;
    }
}
