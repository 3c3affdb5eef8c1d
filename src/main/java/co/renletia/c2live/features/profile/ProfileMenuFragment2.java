/*
 * Shows the slide-in menu for the user's own profile. onCreateView inflates the layout and stores
 * the container, the item strip and three text items in fields. onViewCreated, which needs those
 * fields, then attaches a SelectionListener to each one, indexed 0 to 3, and animates the strip
 * and container into view. The static lookup lets a listener reach the profile fragment that sits
 * beside this menu in the same fragment manager.
 */
package co.renletia.c2live.features.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import co.renletia.c2live.features.standalone.SlideTransitionHelper;
import co.renletia.c2live.views.BaseTextView;

public class ProfileMenuFragment2 extends SlideTransitionHelper {
   public BaseTextView firstItem;
   public RelativeLayout containerLayout;
   public BaseTextView secondItem;
   public BaseTextView thirdItem;
   public LinearLayout itemsLayout;
   public View rootView;

   public ProfileMenuFragment2() {
      // The tab key is set before any lifecycle call, so the inherited transition code has it from
      // the start.
      this.tabKey = "MyProfile/Menu_";
   }

   /**
    * Looks for the tag in the parent manager because the menu is a sibling of the profile
    * fragment, not its child. Returns null when no fragment has that tag or the one found is
    * another type.
    */
   public static ProfileFragment2 findMyProfileFragment(ProfileMenuFragment2 menuFragment) {
      Fragment fragment = menuFragment.getParentFragmentManager().findFragmentByTag("MyProfile_");
      return fragment instanceof ProfileFragment2 ? (ProfileFragment2)fragment : null;
   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = layoutInflater.inflate(2131558602, container, false);
      this.containerLayout = (RelativeLayout)this.rootView.findViewById(2131362766);
      this.itemsLayout = (LinearLayout)this.rootView.findViewById(2131362436);
      this.firstItem = (BaseTextView)this.rootView.findViewById(2131362767);
      this.secondItem = (BaseTextView)this.rootView.findViewById(2131362773);
      this.thirdItem = (BaseTextView)this.rootView.findViewById(2131362770);
      return this.rootView;
   }

   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Index 0 belongs to the outer container, so a tap outside the three items goes to the
      // listener as its own case; indexes 1 to 3 follow the on-screen items.
      this.containerLayout.setOnClickListener(new SelectionListener(this, 0));
      this.firstItem.setOnClickListener(new SelectionListener(this, 1));
      this.secondItem.setOnClickListener(new SelectionListener(this, 2));
      this.thirdItem.setOnClickListener(new SelectionListener(this, 3));
      // Runs last so that every view is found and has its listener before the entry animation
      // starts.
      this.animateViewsIn(this.itemsLayout, this.containerLayout);
   }
}
