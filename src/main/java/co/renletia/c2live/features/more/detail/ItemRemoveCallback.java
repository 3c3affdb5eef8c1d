/*
 * Removes one row from a ProfileAdapter when invoked. It notifies the adapter of that position,
 * then the adapter's listener. The position is captured at construction, so it must still point at
 * the same row when invoke runs.
 */
package co.renletia.c2live.features.more.detail;

import callback.ActionCallback;

public final class ItemRemoveCallback implements ActionCallback {
    public final ProfileAdapter adapter;
    public final int position;

    public ItemRemoveCallback(ProfileAdapter profileAdapter, int i) {
        this.adapter = profileAdapter;
        this.position = i;
    }

    @Override
    public final void invoke() {
        ProfileAdapter profileAdapter = this.adapter;
        profileAdapter.profiles.remove(this.position);
        profileAdapter.notifyItemRemoved(this.position);
        profileAdapter.listener.onChanged();
    }
}
