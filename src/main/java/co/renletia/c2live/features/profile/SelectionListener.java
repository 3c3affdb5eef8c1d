package co.renletia.c2live.features.profile;

import android.view.View;

/**
 * Clicks of the signed-in user's profile menu ([ProfileMenuFragment2]). Mode 0: the dimmed
 * background closes the menu; modes 1-3 close it and run the chosen entry on the profile tab
 * ([ProfileFragment2]): 1 edit profile, 2 followers / following, 3 the supporters page.
 */
public final class SelectionListener implements View.OnClickListener {
   public final ProfileMenuFragment2 menu;
   public final int mode;

   public SelectionListener(ProfileMenuFragment2 menu, int mode) {
      this.menu = menu;
      this.mode = mode;
   }

   @Override
   public final void onClick(View view) {
      if (this.menu.isHostDestroyed()) {
         return;
      }
      this.menu.animateOutLayout(this.menu.itemsLayout, this.menu.containerLayout);
      if (this.mode == 0) {
         return;
      }
      ProfileFragment2 profile = ProfileMenuFragment2.findMyProfileFragment(this.menu);
      if (profile == null) {
         return;
      }
      switch (this.mode) {
         case 1:
            new ProfileClickListener(profile, 0).onClick(view);
            break;
         case 2:
            new ProfileClickListener(profile, 7).onClick(view);
            break;
         default:
            new ProfileClickListener(profile, 8).onClick(view);
            break;
      }
   }
}
