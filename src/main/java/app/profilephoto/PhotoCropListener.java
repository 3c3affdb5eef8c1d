/*
 * Callback for replies to the crop screen's requests, picked by mode. Mode 0 drops the reply if
 * the activity is finishing; otherwise it clears the pending-crop flag and hides the bottom bar
 * before handing the text, with the activity's host, to FileManager. Modes 1 and above clear the
 * pending-save flag and hand the text over with their own ResponseHandler code, printing and
 * swallowing any exception.
 */
package app.profilephoto;

import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity;
import co.renletia.c2live.msb.FileManager.FileManager;
import app.callbacks.ResponseHandler;

public final class PhotoCropListener implements app.api.ResultCallback2 {
    public final int mode;
    public final MyProfilePhotoCropActivity activity;

    public PhotoCropListener(MyProfilePhotoCropActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String str) {
        switch (this.mode) {
            case 0:
                MyProfilePhotoCropActivity myProfilePhotoCropActivity = this.activity;
                // Once the activity is finishing its views are not touched, and the pending-crop
                // flag stays set.
                if (myProfilePhotoCropActivity.isFinishing()) {
                    return;
                }
                myProfilePhotoCropActivity.setPendingCrop(false);
                myProfilePhotoCropActivity.setBottomBarVisible(false);
                FileManager.handleResponse(this.activity.host, str, new ResponseHandler(this, 25));
                return;
            case 1:
                try {
                    this.activity.setPendingSave(false);
                    FileManager.handleResponse(str, new ResponseHandler(this, 26));
                    return;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return;
                }
            default:
                try {
                    this.activity.setPendingSave(false);
                    FileManager.handleResponse(str, new ResponseHandler(this, 27));
                    return;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return;
                }
        }
    }
}
