/*
 * Receives two kinds of results for the photo edit screen: the server reply to the
 * photo/reposition request, and Activity Result API callbacks whose meaning depends on action.
 * Action 1 takes a child screen's OK and rebuilds the photo lists. Action 2 and the default take
 * single permission grants, 3 takes a map of camera and storage permissions, and 4 opens the
 * preview for a crop saved in tmp_upload.jpg. Each branch casts result to a fixed type, so a
 * handler must be registered with the action that matches its launcher's contract.
 */
package app.profilephoto

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.api.ResultCallback2
import app.callbacks.DialogActionListener
import app.callbacks.ResponseHandler
import app.ui.DialogManager
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.PhotoStorage

class PhotoEditResultHandler(
    val activity: MyProfileEditPhotoActivity,
    val action: Int
) : ResultCallback2, ActivityResultCallback<Any?> {
    override fun onResponse(response: String) {
        // A reply that arrives after the screen has started finishing is dropped, so no dialog or
        // view update touches a closing activity.
        if (activity.isFinishing) {
            return
        }

        // The reply is passed on wrapped in ResponseHandler code 23, with this handler as its
        // target.
        FileManager.handleResponse(activity.host, response, ResponseHandler(this, 23))
    }

    override fun onActivityResult(result: Any?) {
        when (action) {
            1 -> {
                if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK)
                    val profile = activity.profile
                    val selected = activity.selectedPhotos
                    val copies = activity.photoCopies
                    // Both lists are rebuilt from profile.photos as new ProfilePhoto objects.
                    // Later changes to the selectedPhotos list do not change photoCopies, and the
                    // click listener's baseline starts equal to the selection.
                    copies.clear()
                    selected.clear()

                    val total = profile.photos.size
                    // Uses the same position rule as the reorder request: the first photo gets
                    // 10000, then the rest count down from total * 10000. For three photos that
                    // gives 10000, 30000, 20000, and these positions are written back into
                    // profile.photos.
                    var pos = total * 10000

                    for (i in 0 until total) {
                        val photo = profile.photos[i]
                        if (i == 0) {
                            photo.position = 10000
                        } else {
                            photo.position = pos
                            pos -= 10000
                        }

                        copies.add(ProfilePhoto(photo))
                        selected.add(ProfilePhoto(photo))
                    }

                    activity.adapter.notifyDataSetChanged()
                    activity.updateViews()
                }
            }
            2 -> {
                if (result as Boolean) {
                    activity.launchCamera()
                }
            }
            3 -> {
                var cameraGranted: Boolean? = null
                var storageGranted: Boolean? = null
                // A permission missing from the map, or one with a null value, counts as not
                // granted.
                val permissions = result as Map<String?, Boolean?>

                for (entry in permissions.entries) {
                    if ("android.permission.CAMERA" == entry.key) {
                        cameraGranted = entry.value
                    }

                    if ("android.permission.WRITE_EXTERNAL_STORAGE" == entry.key) {
                        storageGranted = entry.value
                    }
                }

                // If both permissions are granted, the camera opens. If only one is granted, the
                // check for the other one runs. If neither is granted, a prompt to open settings
                // appears, using DialogActionListener code 9.
                if (cameraGranted != null && cameraGranted && storageGranted != null && storageGranted) {
                    activity.launchCamera()
                } else if (cameraGranted != null && cameraGranted) {
                    activity.checkStoragePermission()
                } else if (storageGranted != null && storageGranted) {
                    activity.checkCameraPermission()
                } else {
                    DialogManager.getInstance().showSettingsPrompt(
                        activity.host,
                        activity.getString(2131952616),
                        DialogActionListener(this, 9)
                    )
                }
            }
            4 -> {
                // PhotoCropClickListener writes tmp_upload.jpg before returning RESULT_OK. The
                // file is looked up again to build its file Uri, which goes to the preview screen
                // as the "data" extra string.
                if ((result as ActivityResult).resultCode == Activity.RESULT_OK && PhotoStorage.getPhotoFile("tmp_upload.jpg") != null) {
                    val uri = Uri.fromFile(PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                    if (uri != null) {
                        activity.fileResultLauncher.launch(
                            Intent(activity.host, MyProfilePhotoPreviewActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("data", uri.toString())
                        )
                    }
                }
            }
            else -> {
                if (result as Boolean) {
                    activity.pickImage()
                }
            }
        }
    }
}
