/*
 * Click listener for the photo list editor's buttons, chosen by mode. 0 closes the screen, 1 asks
 * the server to make the photo on screen the primary one, 2 opens the crop screen at the current
 * position, and any other value asks the server to delete the photo on screen. Both server calls
 * post the photo's id under photo_id and pass a PhotoUploadListener that clears the matching busy
 * flag when the reply arrives.
 */
package app.profilephoto;

import android.content.Intent;
import android.view.View;

import app.api.ApiRequest;
import co.renletia.c2live.ModelClasses.ProfilePhoto;
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity;
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity;

import java.util.TreeMap;

public final class PhotoListClickListener implements View.OnClickListener {
    public final int mode;
    public final MyProfilePhotoListEditActivity activity;

    public PhotoListClickListener(MyProfilePhotoListEditActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                // The first visible item counts as the photo on screen; it is the same position
                // the scroll listener shows in the counter.
                int firstVisibleItemPosition = this.activity.layoutManager.findFirstVisibleItemPosition();
                // isAnimating stays true until PhotoUploadListener mode 0 handles the reply, so
                // further taps send no second set-primary request in the meantime.
                if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < this.activity.photos.size() && !this.activity.isAnimating) {
                    this.activity.isAnimating = true;
                    this.activity.setControlsVisible(true);
                    TreeMap<String, String> treeMap = new TreeMap<>();
                    treeMap.put("photo_id", ((ProfilePhoto) this.activity.photos.get(firstVisibleItemPosition)).photoId);
                    ApiRequest apiRequest = new ApiRequest(this.activity);
                    PhotoUploadListener photoUploadListener = new PhotoUploadListener(this.activity, firstVisibleItemPosition, 0);
                    apiRequest.sendRequest("photo/set_primary", "POST", "User", treeMap, photoUploadListener);
                    return;
                }
                return;
            case 2:
                int i2 = MyProfilePhotoListEditActivity.DEFAULT_FLAG;
                // startPosition is the position the scroll listener last recorded, so the crop
                // screen opens on the photo shown after the last scroll-state change.
                this.activity.startActivityForResult(new Intent(this.activity, MyProfilePhotoCropActivity.class).setFlags(536870912).putExtra("data_pos", this.activity.startPosition), 504);
                this.activity.overridePendingTransition(0, 0);
                return;
            default:
                int firstVisibleItemPosition2 = this.activity.layoutManager.findFirstVisibleItemPosition();
                // isDirty plays the same role for delete and is cleared by PhotoUploadListener
                // mode 1.
                if (firstVisibleItemPosition2 >= 0 && firstVisibleItemPosition2 < this.activity.photos.size() && !this.activity.isDirty) {
                    this.activity.isDirty = true;
                    this.activity.setControlsVisible(true);
                    TreeMap<String, String> treeMap2 = new TreeMap<>();
                    treeMap2.put("photo_id", ((ProfilePhoto) this.activity.photos.get(firstVisibleItemPosition2)).photoId);
                    ApiRequest apiRequest2 = new ApiRequest(this.activity);
                    PhotoUploadListener photoUploadListener2 = new PhotoUploadListener(this.activity, firstVisibleItemPosition2, 1);
                    apiRequest2.sendRequest("photo/delete", "POST", "User", treeMap2, photoUploadListener2);
                    return;
                }
                return;
        }
    }
}
