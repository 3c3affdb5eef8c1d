/*
 * Handles the buttons of the location-permission dialogs on the location-settings screen. Every
 * branch dismisses the dialog first. Index 0 then reports the denial to the activity, index 1 asks
 * for permission again or falls back to app settings, and any other index goes straight to app
 * settings.
 */
package co.renletia.c2live.features.more.detail;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import co.renletia.c2live.features.standalone.BaseActivity;

public final class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final AccountSettingLocationActivity activity;

    public LocationPermissionDialogListener(AccountSettingLocationActivity accountSettingLocationActivity, int i) {
        this.index = i;
        this.activity = accountSettingLocationActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int index = this.index;
        AccountSettingLocationActivity host2 = this.activity;
        switch (index) {
            case 0:
                dialogInterface.dismiss();
                AccountSettingLocationActivity.onLocationDenied(host2);
                return;
            case 1:
                dialogInterface.dismiss();
                // When the rationale check returns false, the permission request is skipped and
                // app settings are opened instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(host2, "android.permission.ACCESS_COARSE_LOCATION")) {
                    // Request code 32 identifies this request in the activity's permission-result
                    // callback.
                    ActivityCompat.requestPermissions(host2, BaseActivity.PERMISSIONS_LOCATION, 32);
                } else {
                    AccountSettingLocationActivity.openAppSettings(host2);
                }
                return;
            default:
                dialogInterface.dismiss();
                AccountSettingLocationActivity.openAppSettings(host2);
                return;
        }
    }
}
