/*
 * Handles the buttons of the map picker's location prompts, each dismissing the dialog before
 * acting. Index 0 opens app settings. Index 1 launches the system location-source settings through
 * the activity's settingsLauncher, so the return is handled by that launcher's callback. Any other
 * index asks for location permission again when the rationale check is true, and opens app
 * settings otherwise.
 */
package co.renletia.c2live.features.more.detail;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import co.renletia.c2live.features.standalone.BaseActivity;

public final class MapPermissionDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final AccountSettingLocationMapActivity activity;

    public MapPermissionDialogListener(AccountSettingLocationMapActivity accountSettingLocationMapActivity, int i) {
        this.index = i;
        this.activity = accountSettingLocationMapActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                dialogInterface.dismiss();
                AccountSettingLocationMapActivity.openAppSettings(this.activity);
                return;
            case 1:
                dialogInterface.dismiss();
                ActivityResultLauncher eLauncher = this.activity.settingsLauncher;
                // If launching the location-source screen throws, for example because no activity
                // handles that action, the general settings screen is launched instead. An
                // exception from that second launch is not caught here.
                try {
                    Intent appLoc = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    appLoc.setFlags(0);
                    eLauncher.launch(appLoc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent allSettings = new Intent("android.settings.SETTINGS");
                    allSettings.setFlags(0);
                    eLauncher.launch(allSettings);
                }
                return;
            default:
                dialogInterface.dismiss();
                AccountSettingLocationMapActivity settingLocationMapActivity = this.activity;
                if (ActivityCompat.shouldShowRequestPermissionRationale(settingLocationMapActivity, "android.permission.ACCESS_COARSE_LOCATION")) {
                    ActivityCompat.requestPermissions(settingLocationMapActivity, BaseActivity.PERMISSIONS_LOCATION, 32);
                    return;
                } else {
                    AccountSettingLocationMapActivity.openAppSettings(settingLocationMapActivity);
                    return;
                }
        }
    }
}
