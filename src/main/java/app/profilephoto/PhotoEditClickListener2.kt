/*
 * Handles taps on the three actions of a photo options menu, picked by the action code: 0 only
 * dismisses the menu, 1 opens the camera and any other value opens the image picker. Every tap
 * first animates the options container out. For 1 and above, the rest runs only when the
 * fragment's context is a MyProfileEditPhotoActivity; a null or other context leaves just the
 * animation. Camera and picker requests each walk a permission ladder on that activity: launch
 * when the permission is granted, show a settings prompt when a rationale is due, otherwise
 * request it through the activity's launchers.
 */
package app.profilephoto

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity

/**
 * action selects the branch in onClick; every value other than 0 and 1 falls to the picker branch,
 * so a negative value also opens the picker.
 */
class PhotoMenuClickListener(
    private val fragment: PhotoMenuFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.animateOutLayout(fragment.optionsContainer, fragment.firstOption)
            }

            1 -> {
                with(fragment) {
                    animateOutLayout(optionsContainer, firstOption)
                }
                fragment.context.let {
                    if (it is MyProfileEditPhotoActivity) {
                        val host = it
                        // On API 28 and lower a capture checks both the camera and write-storage
                        // grants, and each of the four grant combinations takes its own path: both
                        // granted launches the camera, only camera calls checkStoragePermission,
                        // only storage calls checkCameraPermission, and neither requests both at
                        // once.
                        if (Build.VERSION.SDK_INT <= 28) {
                            val permissions = arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            if (ContextCompat.checkSelfPermission(
                                    host,
                                    permissions[0]
                                ) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                    host,
                                    permissions[1]
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                host.launchCamera()
                            } else if (ContextCompat.checkSelfPermission(
                                    host,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                host.checkStoragePermission()
                            } else if (ContextCompat.checkSelfPermission(
                                    host,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                host.checkCameraPermission()
                            } else {
                                host.permissionsLauncher.launch(permissions)
                            }
                        } else {
                            // Above API 28 only the camera permission is checked; write-storage is
                            // never requested on this path.
                            if (ContextCompat.checkSelfPermission(
                                    host,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                host.launchCamera()
                            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    host,
                                    Manifest.permission.CAMERA
                                )
                            ) {
                                // Reached when the camera permission is not granted and a
                                // rationale is due; the dialog listener is tagged 0 here, while
                                // the storage prompt below uses tag 3.
                                val listener = PhotoEditDialogListener(host, 0)
                                DialogManager.getInstance()!!.showSettingsPrompt(
                                    host,
                                    host.getString(R.string.msg_permission_camera),
                                    listener
                                )
                            } else {
                                // No grant and no rationale due, so the camera permission is
                                // requested directly through the activity's launcher.
                                host.cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        }
                    }
                }
            }

            else -> {
                with(fragment) {
                    animateOutLayout(optionsContainer, firstOption)
                }
                fragment.context.let {
                    if (it is MyProfileEditPhotoActivity) {
                        val host = it
                        // From API 33 the picker opens without checking READ_EXTERNAL_STORAGE,
                        // which Android 13 replaced with media-specific permissions; below that,
                        // the same grant, rationale and request ladder as the camera runs with the
                        // storage permission.
                        if (Build.VERSION.SDK_INT >= 33) {
                            host.pickImage()
                        } else if (ContextCompat.checkSelfPermission(
                                host,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            host.pickImage()
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                                host,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        ) {
                            // Tag 3 marks this as the storage prompt for PhotoEditDialogListener,
                            // matching the storage message passed to the dialog.
                            val listener = PhotoEditDialogListener(host, 3)
                            DialogManager.getInstance()!!.showSettingsPrompt(
                                host,
                                host.getString(R.string.msg_permission_storage),
                                listener
                            )
                        } else {
                            host.storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
        }
    }
}
