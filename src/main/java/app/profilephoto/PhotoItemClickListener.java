/*
 * Click listener for a photo cell, with two behaviours. Mode 0, set on the photo, opens the list
 * editor at the tapped position for a result with request code 504. Any other mode, set on the
 * delete button, removes that position from the edit activity's selected-photo list and tells its
 * adapter the item is gone.
 */
package app.profilephoto;

import android.content.Intent;
import android.view.View;

import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity;
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity;

import java.util.ArrayList;

public final class PhotoItemClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoViewHolder holder;

    public PhotoItemClickListener(PhotoViewHolder holder, int i) {
        this.mode = i;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PhotoGridAdapter photoGridAdapter = this.holder.adapter;
                int bindingAdapterPosition = this.holder.getBindingAdapterPosition();
                // getBindingAdapterPosition returns a negative value when the holder has no
                // current position, so the range check also drops taps on such cells.
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= photoGridAdapter.photos.size() || photoGridAdapter.activity == null) {
                    return;
                }
                Intent intent = new Intent(photoGridAdapter.activity, MyProfilePhotoListEditActivity.class).setFlags(536870912).putExtra("data_pos", bindingAdapterPosition);
                photoGridAdapter.activity.startActivityForResult(intent, 504);
                return;
            default:
                MyProfileEditPhotoActivity myProfileEditPhotoActivity = this.holder.adapter.activity;
                if (myProfileEditPhotoActivity != null) {
                    int bindingAdapterPosition2 = this.holder.getBindingAdapterPosition();
                    ArrayList arrayList = myProfileEditPhotoActivity.getSelectedPhotos();
                    // The position is checked against the selected-photo list itself, since that
                    // is the list the removal changes.
                    if (bindingAdapterPosition2 >= 0 && bindingAdapterPosition2 < arrayList.size()) {
                        arrayList.remove(bindingAdapterPosition2);
                        myProfileEditPhotoActivity.adapter.notifyItemRemoved(bindingAdapterPosition2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
