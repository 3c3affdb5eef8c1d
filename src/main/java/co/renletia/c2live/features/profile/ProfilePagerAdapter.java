/*
 * Feeds a ViewPager2 from a fixed list of fragment instances supplied by the follow-tabs fragment,
 * so the page count and page order both come from that list.
 */
package co.renletia.c2live.features.profile;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class ProfilePagerAdapter extends FragmentStateAdapter {
   public final List fragments;

   public ProfilePagerAdapter(ProfileFollowTabsFragment fragment, List fragments) {
      super(fragment);
      this.fragments = fragments;
   }

   public final Fragment createFragment(int position) {
      // Returns the existing instance at that index rather than building a new one, so the list
      // must hold one fragment per page.
      return (Fragment)this.fragments.get(position);
   }

   public final int getItemCount() {
      return this.fragments.size();
   }
}
