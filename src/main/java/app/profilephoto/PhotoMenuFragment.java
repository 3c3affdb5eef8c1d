/*
 * Bottom-sheet fragment with three option rows, built on SlideTransitionHelper, whose
 * animateViewsIn and animateOutLayout it calls on the options. onCreateView inflates the sheet,
 * gives the three rows PhotoMenuClickListener modes 0 to 2 and slides the options in. When
 * menuListener is already set at that point, the second and third rows are relabelled and given
 * their own listeners instead. menuListener must therefore be assigned before the view is created.
 */
package app.profilephoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listeners.ResultListener;
import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.SlideTransitionHelper;

public class PhotoMenuFragment extends SlideTransitionHelper {
    public RelativeLayout firstOption;
    public LinearLayout optionsContainer;
    public RelativeLayout secondOption;
    public RelativeLayout thirdOption;
    // Set by the sign-up screen (SignUpClickHandler): the sheet's two choices then pick the gender, handed over as "Male" / "Female".
    public ResultListener menuListener;

    public PhotoMenuFragment() {
        // tabKey is an inherited field set at construction, before any lifecycle callback runs.
        this.tabKey = "MyProfile/Photo/Menu_";
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_confirm_menu_bottom_sheet, viewGroup, false);
        this.firstOption = (RelativeLayout) inflate.findViewById(R.id.textPrimary);
        this.optionsContainer = (LinearLayout) inflate.findViewById(R.id.actionField);
        this.secondOption = (RelativeLayout) inflate.findViewById(R.id.textSecondary);
        this.thirdOption = (RelativeLayout) inflate.findViewById(R.id.textTertiary);
        this.firstOption.setOnClickListener(new PhotoMenuClickListener(this, 0));
        this.secondOption.setOnClickListener(new PhotoMenuClickListener(this, 1));
        this.thirdOption.setOnClickListener(new PhotoMenuClickListener(this, 2));
        if (this.menuListener != null) {
            // The listener is copied into a local, so both lambdas report to the one present when
            // the view was built, even if the field changes later.
            ResultListener listener = this.menuListener;
            ((android.widget.TextView) inflate.findViewById(R.id.menu_second_text)).setText("Male");
            ((android.widget.TextView) inflate.findViewById(R.id.menu_third_text)).setText("Female");
            this.secondOption.setOnClickListener(v -> {
                // The options animate out before the choice is reported.
                animateOutLayout(this.optionsContainer, this.firstOption);
                listener.onResult("Male");
            });
            this.thirdOption.setOnClickListener(v -> {
                animateOutLayout(this.optionsContainer, this.firstOption);
                listener.onResult("Female");
            });
        }
        animateViewsIn(this.optionsContainer, this.firstOption);
        return inflate;
    }
}
