package co.renletia.c2live.features.profile;

import android.view.View;

import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.features.profile.model.Profile;

import session.ProfileStore;

/** Tap on a same-interest user row: shows that user's profile over the list. */
public final class AdapterPositionListener implements View.OnClickListener {
   public final ProfileSameInterestAdapter adapter;
   public final ProfileViewHolder holder;

   public AdapterPositionListener(ProfileSameInterestAdapter adapter, ProfileViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      int position = this.holder.getBindingAdapterPosition();
      if (position < 0 || position >= this.adapter.profiles.size()) {
         return;
      }
      ProfileSameInterestListActivity activity = this.adapter.activity;
      if (activity.isFinishing() || activity.isDestroyed()) {
         return;
      }
      BaseProfile profile = (BaseProfile) this.adapter.profiles.get(position);
      Profile selected = new Profile();
      selected.user = profile;
      ProfileStore.selectedProfile = selected;
      String tag = "Profile_" + System.currentTimeMillis();
      activity.getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, new ProfileFragment(), tag)
            .addToBackStack(tag)
            .commit();
   }
}
