/*
 * Unblocks the user in a tapped row of the blocked-user list. The user is removed locally first:
 * from ProfileStore.blockedIds, from the visible users list with a removal notice, and from the
 * unfiltered allUsers list. Only then is destroyBlock sent, with BlockedUserCallback index 3
 * handling its response. The row is found from the holder's position at click time.
 */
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
        // A holder no longer bound reports -1, and a position at or past the list size is ignored
        // too, so a late tap does nothing.
        if (adapterPosition != -1) {
            BlockedUserAdapter profileAdapter = this.adapter;
            if (adapterPosition < profileAdapter.profiles.size()) {
                BaseProfile model = (BaseProfile) profileAdapter.profiles.get(adapterPosition);
                AccountBlockedUserListActivity listActivity = profileAdapter.hostActivity;
                int i = AccountBlockedUserListActivity.DEFAULT_MODE;
                String id = model.userId;
                ProfileStore.blockedIds.remove(id);
                listActivity.users.remove(adapterPosition);
                listActivity.adapter.notifyItemRemoved(adapterPosition);
                // After the last row is removed, a full data change is signalled and showList is
                // called so the activity can update for an empty list.
                if (listActivity.users.isEmpty()) {
                    listActivity.adapter.notifyDataSetChanged();
                    listActivity.showList();
                }
                // Only the first allUsers entry with the same userId is removed, because the loop
                // stops at the match.
                for (int index2 = 0; index2 < listActivity.allUsers.size(); index2++) {
                    if (((BaseProfile) listActivity.allUsers.get(index2)).userId.equals(id)) {
                        listActivity.allUsers.remove(index2);
                        break;
                    }
                }
                new ApiRequest(listActivity).destroyBlock(id, new BlockedUserCallback(listActivity, 3));
            }
        }
    }
}
