/*
 * Handles the buttons of the photo preview screen, picked by the action code: 0 closes the screen,
 * 1 confirms the photo and any other value reopens the crop screen. Confirming checks connectivity
 * and a processing flag on the activity. It then copies the staged upload file to the cropped file
 * in PhotoStorage. Depending on the activity's fromSignInDetail, hasLocalPhoto and isDataMode
 * flags, it either returns RESULT_OK or queues that cropped file for upload. UploadManager and
 * PhotoUploader are two names for the same imported class.
 */
package app.profilephoto

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ui.DialogManager
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.msb.FileManager.`FileUploader$MediaPendingObject`
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.msb.FileManager.UploadManager as PhotoUploader
import co.renletia.c2live.msb.FileManager.UploadManager
import java.io.FileInputStream
import java.io.FileOutputStream

class PhotoPreviewClickListener(
    private val activity: MyProfilePhotoPreviewActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                with(activity) {
                    if (!hasInternetConnection()) {
                        DialogManager.getInstance()!!.showConnectionError(host)
                        return
                    }
                    // isProcessing is set before any work starts, so a second tap during the first
                    // one returns at once.
                    if (isProcessing) {
                        return
                    }
                    isProcessing = true
                    setButtonsEnabled(false)
                    setBottomBarVisible(true)
                }

                // tmp_upload.jpg is copied into tmp_cropped.jpg in 1024-byte chunks. A failed open
                // or read is only printed, so the steps below still run with whatever was written,
                // or with a missing or partial cropped file.
                val tmpFile = PhotoStorage.getPhotoFile("tmp_upload.jpg")
                val croppedFile = PhotoStorage.getPhotoFile("tmp_cropped.jpg")

                var input: FileInputStream? = null
                var output: FileOutputStream? = null
                try {
                    input = FileInputStream(tmpFile)
                    output = FileOutputStream(croppedFile)
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } > 0) {
                        output.write(buffer, 0, bytesRead)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        input?.close()
                        output?.close()
                    } catch (closeException: Exception) {
                        closeException.printStackTrace()
                    }
                }

                with(activity) {
                    // fromSignInDetail takes precedence over isDataMode. With no local photo it
                    // just returns RESULT_OK; otherwise it enqueues the cropped file with an
                    // uploader listener tagged 0.
                    if (fromSignInDetail) {
                        if (!hasLocalPhoto) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            val file = PhotoStorage.getPhotoFile("tmp_cropped.jpg")
                            PhotoUploader.enqueue(file, PhotoPreviewUploader(this, 0))
                        }
                    } else if (isDataMode) {
                        // Data mode returns RESULT_OK without uploading anything.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        val file = PhotoStorage.getPhotoFile("tmp_cropped.jpg")
                        val listener = PhotoPreviewUploader(this, 1)
                        // Queue the cropped file (tagged with the time in seconds) and start the uploader if idle.
                        synchronized(UploadManager::class.java) {
                            val absolutePath = file.absolutePath
                            // Whole seconds since the epoch as text, for example 1234567 ms
                            // becomes "1234".
                            val timestamp = (System.currentTimeMillis() / 1000L).toString()
                            val pendingObject = `FileUploader$MediaPendingObject`(absolutePath, listener, timestamp)
                            UploadManager.pendingList.add(pendingObject)
                            if (!UploadManager.isUploading) {
                                UploadManager.processNextItem()
                            }
                        }
                    }
                }
            }

            else -> {
                with(activity) {
                    // The crop screen receives the same isDataMode and fromSignInDetail values
                    // under the extras data_type and from_sign_in_detail. Its result comes back to
                    // this activity under request code 0x1F8, and the zero transition arguments
                    // suppress the switch animation.
                    startActivityForResult(
                        Intent(
                            this,
                            MyProfilePhotoCropActivity::class.java
                        ).setFlags(0x20000000)
                            .putExtra("data_type", isDataMode)
                            .putExtra("from_sign_in_detail", fromSignInDetail),
                        0x1F8
                    )
                    overridePendingTransition(0, 0)
                }
            }
        }
    }
}
