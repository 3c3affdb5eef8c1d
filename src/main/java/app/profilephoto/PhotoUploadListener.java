/*
 * Reply handler for the list editor's server calls: mode 0 handles set-primary and any other mode
 * handles delete, each created with the position of the photo involved. Unless the activity is
 * finishing, it clears the matching busy flag so the button works again. It then passes the reply,
 * with the activity's host, to FileManager under its own ResponseHandler code.
 */
package app.profilephoto;

import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity;
import co.renletia.c2live.msb.FileManager.FileManager;
import app.callbacks.ResponseHandler;

public final class PhotoUploadListener implements app.api.ResultCallback2 {
    public final int mode;
    public final MyProfilePhotoListEditActivity activity;
    public final int position;

    public PhotoUploadListener(MyProfilePhotoListEditActivity activity, int i, int i2) {
        this.mode = i2;
        this.activity = activity;
        this.position = i;
    }

    @Override
    public final void onResponse(String str) {
        switch (this.mode) {
            case 0:
                MyProfilePhotoListEditActivity myProfilePhotoListEditActivity = this.activity;
                // A finishing activity keeps its busy flag set and the reply is dropped.
                if (myProfilePhotoListEditActivity.isFinishing()) {
                    return;
                }
                myProfilePhotoListEditActivity.isAnimating = false;
                FileManager.handleResponse(this.activity.host, str, new ResponseHandler(this, 28));
                return;
            default:
                MyProfilePhotoListEditActivity myProfilePhotoListEditActivity2 = this.activity;
                if (myProfilePhotoListEditActivity2.isFinishing()) {
                    return;
                }
                myProfilePhotoListEditActivity2.isDirty = false;
                FileManager.handleResponse(this.activity.host, str, new ResponseHandler(this, 29));
                return;
        }
    }
}
