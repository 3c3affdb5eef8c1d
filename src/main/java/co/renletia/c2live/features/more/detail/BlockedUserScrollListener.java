/*
 * Loads the next page of blocked users when the list is scrolled down to its end. A page is
 * requested only when no search, search load or refresh is active, hasMore is clear and the list
 * is not empty. The pointer of the last loaded profile is the paging cursor.
 */
package co.renletia.c2live.features.more.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import co.renletia.c2live.features.profile.model.BaseProfile;

public final class BlockedUserScrollListener extends RecyclerView.OnScrollListener {
    public final AccountBlockedUserListActivity activity;

    public BlockedUserScrollListener(AccountBlockedUserListActivity accountBlockedUserListActivity) {
        this.activity = accountBlockedUserListActivity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        AccountBlockedUserListActivity host2 = this.activity;
        // dy < 1 skips upward and zero scrolls. canScrollVertically(dy) being true means the
        // bottom has not been reached yet.
        if (!host2.searchQuery.isEmpty() || host2.searchLoading || dy < 1 || recyclerView.canScrollVertically(dy) || host2.hasMore || host2.refreshing || host2.searchLoading || host2.searchMode || host2.users.isEmpty()) {
            return;
        }
        String lastPointer = ((BaseProfile) host2.users.get(host2.users.size() - 1)).pointer;
        if (!host2.refreshing) {
            // refreshing is set before the request, so later scroll events return early until
            // BlockedUserCallback index 2 clears it. Pages are requested 20 at a time.
            host2.refreshing = true;
            host2.progressBar.setVisibility(0);
            new ApiRequest(host2).listBlocks(lastPointer, 20, new BlockedUserCallback(host2, 2));
        }
    }
}
