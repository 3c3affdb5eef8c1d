/*
 * Response callback for the preview screen's requests. Mode 0 clears the activity's isProcessing
 * flag and then passes the response to FileManager with an ItemViewHolder in mode 0. Any other
 * mode passes it on with mode 1 and leaves the flag alone. In both paths an exception is printed
 * and swallowed, so it does not propagate out of onResponse.
 */
package app.profilephoto;

import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity;
import co.renletia.c2live.msb.FileManager.FileManager;
import app.api.ResultCallback2;

public final class PhotoPreviewUploader implements ResultCallback2 {
    public final int mode;
    public final MyProfilePhotoPreviewActivity activity;

    public PhotoPreviewUploader(MyProfilePhotoPreviewActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // T.ResultCallback2
    public final void onResponse(String str) {
        switch (this.mode) {
            case 0:
                try {
                    this.activity.isProcessing = false;
                    FileManager.handleResponse(str, new ItemViewHolder(this, 0));
                    return;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return;
                }
            default:
                try {
                    FileManager.handleResponse(str, new ItemViewHolder(this, 1));
                    return;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return;
                }
        }
    }
}
