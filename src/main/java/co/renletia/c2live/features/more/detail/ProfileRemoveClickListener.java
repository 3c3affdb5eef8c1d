package co.renletia.c2live.features.more.detail;

import android.view.View;

import app.api.ApiRequest;
import co.renletia.c2live.features.profile.model.BaseProfile;
import session.ProfileStore;

public final class ProfileRemoveClickListener implements View.OnClickListener {
    public final BlockedUserAdapter adapter;
    public final ProfileViewHolder2 holder;

    public ProfileRemoveClickListener(BlockedUserAdapter blockedUserAdapter, ProfileViewHolder2 profileViewHolder2) {
        this.adapter = blockedUserAdapter;
        this.holder = profileViewHolder2;
    }

    @Override
    public final void onClick(View view) {
        int adapterPosition = this.holder.getBindingAdapterPosition();
        if (adapterPosition != -1) {
            BlockedUserAdapter profileAdapter = this.adapter;
            if (adapterPosition < profileAdapter.profiles.size()) {
                BaseProfile model = (BaseProfile) profileAdapter.profiles.get(adapterPosition);
                AccountBlockedUserListActivity listActivity = profileAdapter.hostActivity;
                int i = AccountBlockedUserListActivity.UNUSED_FLAG;
                String id = model.userId;
                ProfileStore.blockedIds.remove(id);
                listActivity.blockedUsers.remove(adapterPosition);
                listActivity.adapter.notifyItemRemoved(adapterPosition);
                if (listActivity.blockedUsers.isEmpty()) {
                    listActivity.adapter.notifyDataSetChanged();
                    listActivity.updateViewVisibility();
                }
                for (int index2 = 0; index2 < listActivity.allBlockedUsers.size(); index2++) {
                    if (((BaseProfile) listActivity.allBlockedUsers.get(index2)).userId.equals(id)) {
                        listActivity.allBlockedUsers.remove(index2);
                        break;
                    }
                }
                new ApiRequest(listActivity).unblockUser(id, new BlockedUserCallback(listActivity, 3));
            }
        }
    }
}
