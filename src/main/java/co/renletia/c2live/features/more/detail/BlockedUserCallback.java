/*
 * Routes responses from the blocked-user list requests, and the pull-to-refresh gesture, back into
 * AccountBlockedUserListActivity. The constructor index says which request a response belongs to.
 * Each branch drops the response if the activity is finishing and resets any flag that request
 * depends on. It then hands the raw string to FileManager.handleResponse with a follow-up carrying
 * its own code: 12 to 15, or a JsonCallback for index 3. The scroll listener's next-page request
 * uses index 2, and the unblock request uses index 3.
 */
package co.renletia.c2live.features.more.detail;

import app.api.ResultCallback2;
import co.renletia.c2live.msb.FileManager.FileManager;
import app.callbacks2.JsonCallback;
import app.profilephoto.ItemViewHolder;
import app.ui.RefreshListener;

public final class BlockedUserCallback implements ResultCallback2, RefreshListener {
    public final int index;
    public final AccountBlockedUserListActivity host;

    public BlockedUserCallback(AccountBlockedUserListActivity accountBlockedUserListActivity, int i) {
        this.index = i;
        this.host = accountBlockedUserListActivity;
    }

    @Override
    public void onRefresh() {
        // Setting hasMore before reloading marks the load as a refresh. A response handled by
        // index 1 stops the spinner only while hasMore is set.
        AccountBlockedUserListActivity host2 = this.host;
        host2.hasMore = true;
        host2.loadBlockedUsers();
    }

    @Override
    public void onResponse(String response) {
        switch (this.index) {
            case 0:
                AccountBlockedUserListActivity host2 = this.host;
                if (!host2.isFinishing()) {
                    int i = AccountBlockedUserListActivity.DEFAULT_MODE;
                    FileManager.handleResponse(host2.host, response, new ItemViewHolder(this, 12));
                    return;
                }
                return;
            case 1:
                AccountBlockedUserListActivity host3 = this.host;
                if (!host3.isFinishing()) {
                    host3.loading = false;
                    // Here hasMore acts as a refresh-in-progress marker. It is cleared and the
                    // spinner stopped once, and later responses leave the spinner alone.
                    if (host3.hasMore) {
                        host3.hasMore = false;
                        host3.refreshLayout.setRefreshing(false);
                    }
                    FileManager.handleResponse(host3.host, response, new ItemViewHolder(this, 13));
                    return;
                }
                return;
            case 2:
                AccountBlockedUserListActivity host4 = this.host;
                if (!host4.isFinishing()) {
                    host4.refreshing = false;
                    // Clears refreshing so the scroll listener can ask for another page. Also
                    // hides (GONE) the footer progress bar that listener showed before sending
                    // this request.
                    host4.progressBar.setVisibility(8);
                    FileManager.handleResponse(host4.host, response, new ItemViewHolder(this, 14));
                    return;
                }
                return;
            case 3:
                AccountBlockedUserListActivity host5 = this.host;
                if (!host5.isFinishing()) {
                    int i2 = AccountBlockedUserListActivity.DEFAULT_MODE;
                    // The row was already removed locally before the unblock request went out, so
                    // this branch touches no list state.
                    FileManager.handleResponse(host5.host, response, new JsonCallback(1));
                    return;
                }
                return;
            default:
                AccountBlockedUserListActivity host6 = this.host;
                if (!host6.isFinishing()) {
                    host6.loading = false;
                    FileManager.handleResponse(host6.host, response, new ItemViewHolder(this, 15));
                    return;
                }
                return;
        }
    }
}
