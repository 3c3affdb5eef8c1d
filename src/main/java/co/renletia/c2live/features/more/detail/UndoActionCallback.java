/*
 * Applies a follow-state change to one list row as an ActionCallback, updating the item, its
 * owner's following count and the adapter together. Mode 1 marks a BaseProfile as followed and
 * increments the count, and mode 0 marks it as unfollowed and decrements it, both through
 * ProfileAdapter3. Any other mode clears a LiveStreamInfo's following flag and removes its row
 * from LiveStreamFollowingAdapter.
 */
package co.renletia.c2live.features.more.detail;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import callback.ActionCallback;
import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;

public final class UndoActionCallback implements ActionCallback {

    public final Parcelable item;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int mode;

    public UndoActionCallback(Parcelable item, RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void invoke() {
        switch (mode) {
            case 1: {
                ((BaseProfile) item).isFollowing = true;
                ((ProfileAdapter3) adapter).owner.followingCount++;
                ((ProfileAdapter3) adapter).notifyItemChanged(position, true);
                break;
            }

            default: {
                LiveStreamFollowingAdapter adapter2 = (LiveStreamFollowingAdapter) adapter;

                ((LiveStreamInfo) item).following = 0;
                adapter2.owner.followingCount--;
                // The entry is removed from the list before notifyItemRemoved so the adapter's
                // size already matches when RecyclerView reacts; the position must still point at
                // that row, or remove throws.
                adapter2.items.remove(position);
                adapter2.notifyItemRemoved(position);
                adapter2.needsProfileRefresh = true;
                break;
            }
            case 0: {
                ((BaseProfile) item).isFollowing = false;
                ((ProfileAdapter3) adapter).owner.followingCount--;
                ((ProfileAdapter3) adapter).notifyItemChanged(position, false);
                break;
            }
        }
    }
}
