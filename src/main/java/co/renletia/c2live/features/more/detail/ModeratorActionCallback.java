/*
 * Action callback for the moderator list fragment. Index 0 refreshes the list, and any other index
 * clears the paging loading flag and loads a page.
 */
package co.renletia.c2live.features.more.detail;

public final class ModeratorActionCallback implements callback.ActionCallback {
    public final int index;
    public final ModeratorListFragment host;

    public ModeratorActionCallback(ModeratorListFragment moderatorListFragment, int i) {
        this.index = i;
        this.host = moderatorListFragment;
    }

    @Override
    public final void invoke() {
        switch (this.index) {
            case 0:
                this.host.refresh();
                return;
            default:
                ModeratorListFragment fragment = this.host;
                // The flag is cleared first, so loadPage runs with paging.loading false.
                fragment.paging.loading = false;
                fragment.loadPage();
                return;
        }
    }
}
