package co.renletia.c2live.features.profile;

import app.api.ResultCallback2;

import co.renletia.c2live.features.more.detail.ResponseCallback;
import co.renletia.c2live.msb.FileManager.FileManager;

/**
 * Raw reply of a same-interest users page ("profile/search_by_interest"): parsed and handed to
 * features.more.detail.ResponseCallback, kind 3 for the first page (replaces the list) and kind 4
 * for the next pages (appends to it), which fill [owner]'s list.
 */
public final class SameInterestRequestHandler implements ResultCallback2 {
   public final ProfileSameInterestListActivity owner;
   public final int kind;

   public SameInterestRequestHandler(ProfileSameInterestListActivity owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public void onResponse(String response) {
      if (this.owner.isFinishing() || this.owner.isDestroyed()) {
         return;
      }
      if (this.kind == 4) {
         this.owner.isLoadingMore = false;
      }
      FileManager.handleResponse(this.owner, response, new ResponseCallback(this, this.kind));
   }
}
