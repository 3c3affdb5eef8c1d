package app.profilephoto;

import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity;
import co.renletia.c2live.msb.FileManager.FileManager;

public final class PhotoCropListener implements T.ResultCallback2 {
    public final int mode;
    public final MyProfilePhotoCropActivity activity;

    public PhotoCropListener(MyProfilePhotoCropActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(String str) {
        switch (this.mode) {
            case 0:
                MyProfilePhotoCropActivity myProfilePhotoCropActivity = this.activity;
                if (myProfilePhotoCropActivity.isFinishing()) {
                    return;
                }
                myProfilePhotoCropActivity.pendingCrop = false;
                myProfilePhotoCropActivity.setBottomBarVisible(false);
                FileManager.saveFile(this.activity.host, str, new A.ResponseHandler(this, 25));
                return;
            case 1:
                try {
                    this.activity.pendingSave = false;
                    FileManager.uploadFile(str, new A.ResponseHandler(this, 26));
                    return;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return;
                }
            default:
                try {
                    this.activity.pendingSave = false;
                    FileManager.uploadFile(str, new A.ResponseHandler(this, 27));
                    return;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return;
                }
        }
    }
}
