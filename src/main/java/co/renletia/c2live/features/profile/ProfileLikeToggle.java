package co.renletia.c2live.features.profile;

import callback.ActionCallback;

import co.renletia.c2live.features.profile.model.BaseProfile;

public final class ProfileLikeToggle implements ActionCallback {
   public final int likeState;
   public final BaseProfile profile;
   public final AccountPrivacyClickListener adapter;
   public final int position;

   public ProfileLikeToggle(BaseProfile profile, AccountPrivacyClickListener adapter, int position, int likeState) {
      this.likeState = likeState;
      this.profile = profile;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void invoke() {
      boolean liked;
      Boolean payload;
      AccountPrivacyClickListener targetAdapter;
      switch (this.likeState) {
         case 0:
            this.profile.following = false;
            targetAdapter = this.adapter;
            --targetAdapter.stats.likeCount;
            liked = false;
            payload = liked;
            targetAdapter.notifyItemChanged(this.position, payload);
            break;
         default:
            this.profile.following = true;
            targetAdapter = this.adapter;
            BasicStats stats = targetAdapter.stats;
            ++stats.likeCount;
            liked = true;
            payload = liked;
            targetAdapter.notifyItemChanged(this.position, payload);
      }
   }
}
