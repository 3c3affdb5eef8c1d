/*
 * Gender picker fragment that inflates its layout and wires the dropdown area and the male and
 * female buttons to SignInClickListener modes 0, 1 and 2. It then slides the form in, and a button
 * choice is reported through genderListener.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.SlideTransitionHelper;

public class SignInFragment extends SlideTransitionHelper {
    /**
     * Receives "Male" or "Female"; may be null, in which case taps only close the picker.
     */
    public SignUpDetailObserver genderListener;
    public AppCompatTextView femaleButton, maleButton;
    public View rootView;
    public LinearLayout formLayout;
    public RelativeLayout dropdownArea;

    {
        // Key passed to the SlideTransitionHelper base, set before onCreateView runs.
        tabKey = "SignIn_";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        dropdownArea = rootView.findViewById(R.id.dropdown);
        formLayout = rootView.findViewById(R.id.layout);
        maleButton = rootView.findViewById(R.id.male);
        femaleButton = rootView.findViewById(R.id.female);
        dropdownArea.setOnClickListener(new SignInClickListener(this, 0));
        maleButton.setOnClickListener(new SignInClickListener(this, 1));
        femaleButton.setOnClickListener(new SignInClickListener(this, 2));
        animateViewsIn(formLayout, dropdownArea);
        return rootView;
    }
}
