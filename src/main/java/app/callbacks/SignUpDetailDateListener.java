/*
 * Date picker listener that stores the picked birth date on the sign-up detail screen and shows
 * the resulting age.
 */
package app.callbacks;

import android.widget.DatePicker;

import co.renletia.c2live.features.entry.SignUpDetailActivity;

public final class SignUpDetailDateListener implements DatePicker.OnDateChangedListener {
    public final SignUpDetailActivity activity;

    public SignUpDetailDateListener(SignUpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int month, int day) {
        // DatePicker months start at 0, so May arrives as 4 and is stored as 5.
        int age = SignUpDetailActivity.calculateAge(year, month + 1, day);
        activity.birthYear = year;
        activity.birthMonth = (month + 1);
        activity.birthDay = day;
        String ageString = String.valueOf(age);
        // An age below 1 counts as no valid date, so all three stored fields go back to 0.
        if (age < 1) {
            activity.birthYear = 0;
            activity.birthMonth = 0;
            activity.birthDay = 0;
            activity.updateContinueButton();
            ageString = "";
        }
        activity.ageTextView.setText(ageString);
    }
}
