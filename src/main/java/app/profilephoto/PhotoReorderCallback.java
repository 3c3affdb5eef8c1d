/*
 * ItemTouchHelper callback for drag-reordering the profile photo grid while it is in selection
 * mode. onMove applies each step of a drag to the adapter's photo list and records the first
 * source and the latest target. clearView, called when the drag ends, uses those two positions to
 * refresh cells when the drag touched index 0, then resets both to -1 for the next drag.
 */
package app.profilephoto;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.ModelClasses.ProfilePhoto;
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class PhotoReorderCallback extends ItemTouchHelper.Callback {
    public final MyProfileEditPhotoActivity activity;
    /**
     * -1 means no move has been seen yet in the current drag.
     */
    public int fromPosition = -1, toPosition = -1;

    public PhotoReorderCallback(MyProfileEditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        int i = this.fromPosition;
        if (i != -1) {
            int i2 = this.toPosition;
            // Only moves that start or end at index 0 rebind the whole span between both ends,
            // with a payload passed to the adapter's partial bind; moving 3 to 0 refreshes 4 cells
            // starting at 0.
            if (i2 != -1 && i != i2 && (i == 0 || i2 == 0)) {
                PhotoGridAdapter photoGridAdapter = this.activity.adapter;
                if (i < i2) {
                    photoGridAdapter.notifyItemRangeChanged(i, (i2 - i) + 1, "DO_NOT_RE-LOAD_PHOTO");
                } else {
                    photoGridAdapter.notifyItemRangeChanged(i2, (i - i2) + 1, "DO_NOT_RE-LOAD_PHOTO");
                }
            }
        }
        this.toPosition = -1;
        this.fromPosition = -1;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Cells of view type -1 can never be dragged; others get all four drag directions (15)
        // only in selection mode, and no swipe.
        if (viewHolder.getItemViewType() == -1) {
            return 0;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(this.activity.adapter.selectionMode ? 15 : 0, 0);
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int fromPos = source.getBindingAdapterPosition();
        int toPos = target.getBindingAdapterPosition();
        if (this.fromPosition == -1) {
            this.fromPosition = fromPos;
        }
        this.toPosition = toPos;
        PhotoGridAdapter adapter = this.activity.adapter;
        ArrayList<ProfilePhoto> _photos = adapter.photos;
        if (fromPos < toPos) {
            // Adjacent swaps shift the dragged item one slot at a time; for example, moving 1 to 3
            // turns a,b,c,d into a,c,b,d and then a,c,d,b.
            for (int s = fromPos; s < toPos; s++) {
                Collections.swap(_photos, s, s + 1);
                String photoId = _photos.get(s).photoId;
                int position = _photos.get(s).position;
            }
        } else {
            for (int s = fromPos; s > toPos; s--) {
                Collections.swap(_photos, s, s - 1);
                String photoId = _photos.get(s).photoId;
                int position = _photos.get(s).position;
            }
        }
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }
}
