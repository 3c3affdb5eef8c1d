/*
 * Long-press listener that switches the photo grid into selection mode and refreshes the edit
 * screen, only when not already selecting, an activity is attached and there are at least two
 * photos.
 */
package app.profilephoto;

import android.view.View;

public final class PhotoLongClickListener implements View.OnLongClickListener {
    public final PhotoViewHolder holder;

    public PhotoLongClickListener(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        PhotoGridAdapter photoGridAdapter = this.holder.adapter;
        if (!photoGridAdapter.selectionMode && photoGridAdapter.activity != null && photoGridAdapter.photos.size() > 1) {
            photoGridAdapter.setSelectionMode(true);
            photoGridAdapter.activity.updateViews();
            return false;
        }
        return false;
    }
}
