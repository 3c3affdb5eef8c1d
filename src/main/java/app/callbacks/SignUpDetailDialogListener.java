/*
 * Dialog button handler for the sign-up detail screen, where action picks the effect. It can
 * restore or commit the birth date, leave the flow, or send the user to app, location or
 * permission settings.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import co.renletia.c2live.features.entry.SignUpDetailActivity;
import co.renletia.c2live.features.standalone.BaseActivity;
import co.renletia.c2live.msb.FileManager.FileManager;
import co.renletia.c2live.util.AppPrefs;
import co.renletia.c2live.utility.CommonUtils;

public final class SignUpDetailDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SignUpDetailActivity activity;

    public SignUpDetailDialogListener(SignUpDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // Cancel path: the text goes back to the age from the saved profile date, or blank
                // when that age is not positive.
                int age = SignUpDetailActivity.calculateAge(activity.profile.birthYear, activity.profile.birthMonth,
                        activity.profile.birthDayOfMonth);
                String ageString = "";
                if (age > 0) ageString = String.valueOf(age);
                activity.ageTextView.setText(ageString);
                break;
            case 1:
                age = SignUpDetailActivity.calculateAge(activity.birthYear, activity.birthMonth, activity
                        .birthDay);
                // Commits the pending picker date to the profile and stores the age computed from
                // it.
                activity.profile.birthYear = activity.birthYear;
                activity.profile.birthMonth = activity.birthMonth;
                activity.profile.birthDayOfMonth = activity.birthDay;
                activity.profile.user.age = age;
                break;
            case 2:
                dialog.dismiss();
                if (activity.isSignUpFlow()) {
                    // A blank user id only clears the session, while any other id runs logout;
                    // both then drop stored login data and temporary uploads before finishing.
                    if (activity.profile.user.userId.trim().isEmpty()) SessionManager.clearSession(activity.host);
                    else SessionManager.logout(activity.host);
                    AppPrefs.holder.getInstance();
                    AppPrefs.removeLoginData();
                    FileManager.clearTempUpload();
                    activity.finish();
                } else {
                    SessionManager.logout(activity.host);
                    activity.finish();
                }
                break;
            case 3:
                // Actions 3 to 6 all open the app's settings page; a null dialog is tolerated
                // here.
                if (dialog != null) dialog.dismiss();
                CommonUtils.openAppSettings(activity.host);
                break;
            case 4:
            case 5:
            case 6:
                if (dialog != null) dialog.dismiss();
                CommonUtils.openAppSettings(activity.host);
                break;
            case 7:
                dialog.dismiss();
                // When the system says a rationale should be shown, the location permission is
                // asked again with request code 32; otherwise the app settings page is opened.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                        .ACCESS_COARSE_LOCATION))
                    ActivityCompat.requestPermissions(activity, BaseActivity.PERMISSIONS_LOCATION, 32);
                else SignUpDetailActivity.openAppSettings(activity);
                break;
            case 8:
                dialog.dismiss();
                SignUpDetailActivity.openAppSettings(activity);
                break;
            default:
                dialog.dismiss();
                try {
                    // Opens location source settings with request code 20; if that intent cannot
                    // be launched, the general settings screen opens with the same code, so the
                    // result callback sees 20 either way.
                    activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                            .setFlags(0), 20);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.startActivityForResult(new Intent("android.settings.SETTINGS").setFlags(0), 20);
                }
        }
    }
}
