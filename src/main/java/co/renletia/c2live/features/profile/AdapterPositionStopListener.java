package co.renletia.c2live.features.profile;

import android.view.View;

import app.api.ApiRequest;
import app.api.ResultCallback2;
import app.listeners.ResponseCallback;
import app.ui.DialogManager;

import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.msb.FileManager.FileManager;

/**
 * The action button of a same-interest user row (its click does not reach the row): follows the
 * user; the button hides once they are followed.
 */
public final class AdapterPositionStopListener implements View.OnClickListener {
   public final ProfileSameInterestAdapter adapter;
   public final ProfileViewHolder holder;

   public AdapterPositionStopListener(ProfileSameInterestAdapter adapter, ProfileViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      int position = this.holder.getBindingAdapterPosition();
      if (position < 0 || position >= this.adapter.profiles.size()) {
         return;
      }
      final BaseProfile profile = (BaseProfile) this.adapter.profiles.get(position);
      if (profile.isFollowing) {
         return;
      }
      final ProfileSameInterestListActivity activity = this.adapter.activity;
      view.setEnabled(false);
      new ApiRequest(activity).followLiveUser(profile.userId, new ResultCallback2() {
         @Override
         public void onResponse(String response) {
            if (activity.isFinishing() || activity.isDestroyed()) {
               return;
            }
            FileManager.handleResponse(activity, response, new ResponseCallback() {
               @Override
               public void onSuccess(Object data) {
                  profile.isFollowing = true;
                  holder.actionButton.setVisibility(View.GONE);
               }

               @Override
               public void onError(Object data, int errorCode, String errorMsg) {
                  holder.actionButton.setEnabled(true);
                  if (DialogManager.instance == null) {
                     DialogManager.instance = new DialogManager();
                  }
                  DialogManager.instance.showErrorCode(activity, errorCode, errorMsg);
               }
            });
         }
      });
   }
}
