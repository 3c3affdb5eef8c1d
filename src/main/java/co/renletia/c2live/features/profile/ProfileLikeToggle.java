/*
 * Applies one follow or unfollow to a profile row: it updates the row's profile, changes the
 * signed-in user's following count, and redraws the row through its adapter, all at once when
 * invoked.
 */
package co.renletia.c2live.features.profile;

import callback.ActionCallback;

import co.renletia.c2live.features.more.detail.ProfileAdapter3;
import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.features.profile.model.Profile;

import session.ProfileStore;

/**
 * Follow / unfollow done from a user row: marks the row's profile, counts it in the signed-in
 * user's following count and refreshes the row (payload: whether it is followed now).
 */
public final class ProfileLikeToggle implements ActionCallback {
   /**
    * Zero means unfollow and any other value means follow, because the switch only has a case for
    * 0 and sends everything else to the default branch.
    */
   public final int likeState;
   public final BaseProfile profile;
   public final ProfileAdapter3 adapter;
   public final int position;

   public ProfileLikeToggle(BaseProfile profile, ProfileAdapter3 adapter, int position, int likeState) {
      this.likeState = likeState;
      this.profile = profile;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void invoke() {
      boolean liked;
      Boolean payload;
      ProfileAdapter3 targetAdapter;
      switch (this.likeState) {
         case 0:
            this.profile.isFollowing = false;
            targetAdapter = this.adapter;
            // The count lives on the profile object that ProfileStore holds, so every screen
            // reading the current profile sees the change without a reload.
            --ProfileStore.getCurrentProfile().followingCount;
            liked = false;
            payload = liked;
            // Passing a payload makes RecyclerView hand it to the row's bind call as a partial
            // update, so the holder can refresh only its follow state instead of rebinding
            // everything.
            targetAdapter.notifyItemChanged(this.position, payload);
            break;
         default:
            this.profile.isFollowing = true;
            targetAdapter = this.adapter;
            Profile stats = ProfileStore.getCurrentProfile();
            ++stats.followingCount;
            liked = true;
            payload = liked;
            targetAdapter.notifyItemChanged(this.position, payload);
      }
   }
}
