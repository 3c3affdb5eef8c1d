/*
 * Handles clicks on the blocked-user list's toolbar, with the constructor index choosing the
 * action: 0 is back, 1 opens the search field, and any other index clears the search text. Back
 * first leaves search while search mode is on or a query is typed, so the screen closes only once
 * neither holds.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

import co.renletia.c2live.utility.CommonUtils;

public final class BlockedUserClickListener implements View.OnClickListener {
    public final int index;
    public final AccountBlockedUserListActivity activity;

    public BlockedUserClickListener(AccountBlockedUserListActivity accountBlockedUserListActivity, int i) {
        this.index = i;
        this.activity = accountBlockedUserListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                AccountBlockedUserListActivity host = this.activity;
                if (host.searchMode || !host.searchQuery.isEmpty()) {
                    host.closeSearch();
                    return;
                } else {
                    host.onBackPressed();
                    return;
                }
            case 1:
                AccountBlockedUserListActivity host2 = this.activity;
                // Hides the search button and icon as INVISIBLE, which keeps their space. Shows
                // the edit field, its background and the cancel text, then focuses the field and
                // raises the keyboard.
                host2.searchButton.setVisibility(4);
                host2.searchIcon.setVisibility(4);
                host2.searchEdit.setVisibility(0);
                host2.searchBackground.setVisibility(0);
                host2.searchCancelText.setVisibility(0);
                host2.searchEdit.requestFocus();
                CommonUtils.showKeyboard(host2.searchEdit);
                return;
            default:
                AccountBlockedUserListActivity host3 = this.activity;
                host3.searchEdit.setText("");
                // The stored query is reset along with the field, so checks on searchQuery see an
                // empty search straight away.
                host3.searchQuery = "";
                return;
        }
    }
}
