package co.renletia.c2live.features.more.detail;

import actions.ActionCallback;

public final class ItemRemoveCallback implements ActionCallback {
    public final ProfileAdapter adapter;
    public final int position;

    public ItemRemoveCallback(ProfileAdapter profileAdapter, int i) {
        this.adapter = profileAdapter;
        this.position = i;
    }

    @Override
    public final void onConfirm() {
        ProfileAdapter profileAdapter = this.adapter;
        profileAdapter.items.remove(this.position);
        profileAdapter.notifyItemRemoved(this.position);
        profileAdapter.listener.onChanged();
    }
}
