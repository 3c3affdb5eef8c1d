/*
 * Dialog button listener that closes the dialog and opens the app's system settings page through
 * CommonUtils, using the edit-photo activity's host. The mode passed in does not change the
 * outcome: modes 0, 1, 2 and any other value all run the same two steps.
 */
package app.profilephoto;

import android.content.DialogInterface;

import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity;
import co.renletia.c2live.utility.CommonUtils;

public final class PhotoEditDialogListener implements DialogInterface.OnClickListener {
    /**
     * Kept per instance, but every value leads to the same dismiss-then-open-settings path.
     */
    public final int mode;
    public final MyProfileEditPhotoActivity activity;

    public PhotoEditDialogListener(MyProfileEditPhotoActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // The dialog argument is checked before dismissing, so a null dialog skips
                // straight to opening settings.
                if (dialog != null) {
                    dialog.dismiss();
                }
                int i = MyProfileEditPhotoActivity.DEFAULT_FLAG;
                CommonUtils.openAppSettings(this.activity.host);
                return;
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                int i2 = MyProfileEditPhotoActivity.DEFAULT_FLAG;
                CommonUtils.openAppSettings(this.activity.host);
                return;
            case 2:
                if (dialog != null) {
                    dialog.dismiss();
                }
                int i3 = MyProfileEditPhotoActivity.DEFAULT_FLAG;
                CommonUtils.openAppSettings(this.activity.host);
                return;
            default:
                if (dialog != null) {
                    dialog.dismiss();
                }
                int i4 = MyProfileEditPhotoActivity.DEFAULT_FLAG;
                CommonUtils.openAppSettings(this.activity.host);
        }
    }
}
