/*
 * Slide-in menu fragment for the profile photo with three options. Each option is wired to a
 * PermissionClickListener whose mode, 0 to 2, says which option was tapped.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.SlideTransitionHelper;

public class MyProfilePhotoMenuFragment extends SlideTransitionHelper {
    public RelativeLayout firstOption, secondOption, thirdOption;
    public LinearLayout optionContainer;

    {
        // Instance initializer sets the key inherited from SlideTransitionHelper before any
        // lifecycle call.
        tabKey = "MyProfile/Photo/Menu_";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_profile_photo_menu, container, false);
        firstOption = rootView.findViewById(R.id.dropdown);
        optionContainer = rootView.findViewById(R.id.layout);
        secondOption = rootView.findViewById(R.id.second);
        thirdOption = rootView.findViewById(R.id.third);
        firstOption.setOnClickListener(new PermissionClickListener(this, 0));
        secondOption.setOnClickListener(new PermissionClickListener(this, 1));
        thirdOption.setOnClickListener(new PermissionClickListener(this, 2));
        // Starts the entry animation on the option container and the first option once all
        // listeners are attached.
        animateViewsIn(optionContainer, firstOption);
        return rootView;
    }
}
