/*
 * Handles taps on photo source options for the sign-up detail screen, asking for the camera or
 * storage permissions each Android version needs before it captures or picks a photo. Every branch
 * first animates the option layout away, and any further work happens only when the host
 * fragment's context is a `SignUpDetailActivity`. When a permission is missing, the click either
 * shows a settings prompt, if a rationale is due, or calls one of the activity's launchers or
 * request methods, whose results come back through the activity.
 */
package app.callbacks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.SignUpDetailActivity

// Photo option clicks: type 1 takes a photo, any type above 1 picks one from the gallery, asking for permissions first.
class PermissionClickListener(val host: MyProfilePhotoMenuFragment, val type: Int) : View.OnClickListener {
    /**
     * Type 0 only animates the options away. Any other type whose host is not attached to a
     * `SignUpDetailActivity` also just animates.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                host.animateOutLayout(host.optionContainer, host.firstOption)
            }

            1 -> {
                host.animateOutLayout(host.optionContainer, host.firstOption)

                if (host.context is SignUpDetailActivity) {
                    val activity = host.context as SignUpDetailActivity
                    // From API 29 up only CAMERA is checked; a granted camera captures at once, a
                    // due rationale shows a settings prompt with dialog listener type 3, and
                    // otherwise the single-permission launcher runs.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        if (ContextCompat.checkSelfPermission(
                                activity.host,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            activity.capturePhoto()
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                Manifest.permission.CAMERA
                            )
                        ) {
                            DialogManager.getInstance().showSettingsPrompt(
                                activity.host,
                                activity.getString(R.string.camera_permission),
                                SignUpDetailDialogListener(activity, 3)
                            )
                        } else {
                            activity.permissionLauncher.launch(Manifest.permission.CAMERA)
                        }
                    } else {
                        // On API 28 and below both camera and external-storage write access are
                        // required before capturing.
                        val permissions = arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )

                        if (ContextCompat.checkSelfPermission(
                                activity.host,
                                permissions[0]
                            ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                activity.host,
                                permissions[1]
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            activity.capturePhoto()
                        } else if (ContextCompat.checkSelfPermission(
                                activity.host,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            activity.requestStoragePermission()
                        } else if (ContextCompat.checkSelfPermission(
                                activity.host,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            activity.requestCameraPermission()
                        } else {
                            activity.cameraStoragePermissionLauncher.launch(permissions)
                        }
                    }
                }
            }

            else -> {
                host.animateOutLayout(host.optionContainer, host.firstOption)

                if (host.context is SignUpDetailActivity) {
                    val activity = host.context as SignUpDetailActivity
                    // From API 33 the gallery is opened with no storage check at all; below that
                    // READ_EXTERNAL_STORAGE must be granted first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.pickImageFromGallery()
                    } else if (ContextCompat.checkSelfPermission(
                            activity.host,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.pickImageFromGallery()
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        // A due rationale leads to the settings prompt with dialog listener type
                        // 6; otherwise the read-permission launcher runs.
                        DialogManager.getInstance().showSettingsPrompt(
                            activity.host,
                            activity.getString(R.string.gallery_permission),
                            SignUpDetailDialogListener(activity, 6)
                        )
                    } else {
                        activity.storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }
        }
    }
}
