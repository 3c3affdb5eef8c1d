/*
 * Handles the clicks on the photo crop screen, and action picks the job: 0 goes back, 1 saves the
 * crop, 2 switches to the square ratio and any other value switches to the portrait ratio. Saving
 * reads the cropped bitmap and the crop rectangle from the activity's crop view. It then does one
 * of three things: writes local files and finishes with RESULT_OK, enqueues an upload of the
 * cropped file, or posts crop coordinates for an existing photo. The activity's pendingSave and
 * pendingCrop flags stop a second click from starting the same work again.
 */
package app.profilephoto

import android.app.Activity
import android.view.View
import app.api.ApiRequest
import app.ui.DialogManager
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.msb.FileManager.UploadManager
import co.renletia.c2live.msb.FileManager.UploadManager2
import java.util.TreeMap

class PhotoCropClickListener(
    val activity: MyProfilePhotoCropActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> {
                if (!activity.hasInternetConnection()) {
                    DialogManager.getInstance().showConnectionError(activity.host)
                    return
                }
                val profile = activity.profile
                // A null crop ends the click silently, because every step below runs only when a
                // bitmap exists.
                val croppedBitmap = activity.cropImageView.getCroppedImage()

                if (croppedBitmap != null) {
                    // The crop rectangle's left and top are sent as crop_x and crop_y. cropRect
                    // must be non-null whenever a cropped image exists, or these !! calls throw.
                    val startX = activity.cropImageView.cropRect!!.left
                    val startY = activity.cropImageView.cropRect!!.top

                    // Both temporary files get the same bitmap, and the caller receives only
                    // RESULT_OK, so the caller must read the result from those files.
                    // PhotoEditResultHandler action 4, for example, opens tmp_upload.jpg after
                    // RESULT_OK.
                    if (activity.isDataType) {
                        PhotoStorage.saveBitmap("tmp_upload.jpg", croppedBitmap)
                        PhotoStorage.saveBitmap("tmp_cropped.jpg", croppedBitmap)
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                        return
                    }

                    if (!activity.hasStorageAccess) {
                        PhotoStorage.saveBitmap("tmp_upload.jpg", croppedBitmap)
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                        return
                    }

                    // With no photos yet, or no valid index into them, there is no existing photo
                    // to crop on the server, so the crop is uploaded as a new file instead.
                    if (profile.photos.isEmpty() || activity.position < 0) {
                        PhotoStorage.saveBitmap("tmp_upload.jpg", croppedBitmap)
                        PhotoStorage.saveBitmap("tmp_cropped.jpg", croppedBitmap)

                        // Repeat clicks skip the enqueue while pendingSave is true, and the bottom
                        // bar stays shown during the upload.
                        if (!activity.pendingSave) {
                            activity.pendingSave = true
                            activity.setBottomBarVisible(true)

                            // The sign-in flow uses UploadManager2 with listener kind 1, and every
                            // other entry uses UploadManager with kind 2.
                            if (activity.fromSignIn) {
                                UploadManager2.enqueue(
                                    PhotoStorage.getPhotoFile("tmp_cropped.jpg"),
                                    PhotoCropListener(activity, 1)
                                )
                            } else {
                                UploadManager.enqueue(
                                    PhotoStorage.getPhotoFile("tmp_cropped.jpg"),
                                    PhotoCropListener(activity, 2)
                                )
                            }
                        }
                        return
                    }

                    // This is the same guard as pendingSave, applied to the crop request.
                    if (activity.pendingCrop) {
                        return
                    } else {
                        activity.pendingCrop = true
                        activity.setBottomBarVisible(true)
                    }

                    // The TreeMap holds the parameters in sorted key order. image_width and
                    // image_height come from pendingRequestCode and pendingResultCode, which
                    // PhotoLoadTarget sets to the loaded bitmap's width and height.
                    val params = TreeMap<String, Any?>()
                    params["photo_id"] = profile.photos[activity.position].photoId
                    params["crop_x"] = startX
                    params["crop_y"] = startY
                    params["crop_width"] = croppedBitmap.width
                    params["crop_height"] = croppedBitmap.height
                    params["image_width"] = activity.pendingRequestCode
                    params["image_height"] = activity.pendingResultCode

                    ApiRequest(activity).sendRequest(
                        "photo/crop",
                        "POST",
                        "User",
                        params,
                        PhotoCropListener(activity, 0)
                    )
                }

                return
            }
            2 -> {
                // If square is already selected, returning avoids reloading the image for no
                // change.
                if (activity.squareRatioButton!!.isSelected) {
                    return
                }
                // The selected button gets the background color as its text color and the other
                // button gets the accent color. loadCropImage's flag is false for square and true
                // for portrait.
                activity.squareRatioButton!!.isSelected = true
                activity.portraitRatioButton!!.isSelected = false
                activity.squareRatioButton!!.setTextColor(activity.backgroundColor)
                activity.portraitRatioButton!!.setTextColor(activity.accentColor)
                MyProfilePhotoCropActivity.loadCropImage(activity, false)
                return
            }
            else -> {
                // This mirrors action 2, for the portrait ratio.
                if (activity.portraitRatioButton!!.isSelected) {
                    return
                }
                activity.squareRatioButton!!.isSelected = false
                activity.portraitRatioButton!!.isSelected = true
                activity.squareRatioButton!!.setTextColor(activity.accentColor)
                activity.portraitRatioButton!!.setTextColor(activity.backgroundColor)
                MyProfilePhotoCropActivity.loadCropImage(activity, true)
            }
        }
    }
}
