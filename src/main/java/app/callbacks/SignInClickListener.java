/*
 * Click handler for the gender picker in SignInFragment: mode 0 closes it with no choice, mode 1
 * reports Male, and mode 2 or above reports Female before closing.
 */
package app.callbacks;

import android.view.View;

public final class SignInClickListener implements View.OnClickListener {
    public final int mode;
    public final SignInFragment fragment;

    public SignInClickListener(SignInFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.animateOutLayout(fragment.formLayout, fragment.dropdownArea);
                break;
            case 1:
                // The listener may be unset; the picker still closes, so a null listener only
                // loses the choice.
                if (fragment.genderListener != null) fragment.genderListener.onResult("Male");
                fragment.animateOutLayout(fragment.formLayout, fragment.dropdownArea);
                break;
            default:
                if (fragment.genderListener != null) fragment.genderListener.onResult("Female");
                fragment.animateOutLayout(fragment.formLayout, fragment.dropdownArea);
        }
    }
}
