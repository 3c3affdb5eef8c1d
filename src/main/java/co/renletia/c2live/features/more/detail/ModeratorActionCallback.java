package co.renletia.c2live.features.more.detail;

public final class ModeratorActionCallback implements actions.ActionCallback {
    public final int index;
    public final ModeratorListFragment host;

    public ModeratorActionCallback(ModeratorListFragment moderatorListFragment, int i) {
        this.index = i;
        this.host = moderatorListFragment;
    }

    @Override
    public final void onConfirm() {
        switch (this.index) {
            case 0:
                this.host.refresh();
                return;
            default:
                ModeratorListFragment fragment = this.host;
                fragment.paging.loading = false;
                fragment.loadPage();
                return;
        }
    }
}
