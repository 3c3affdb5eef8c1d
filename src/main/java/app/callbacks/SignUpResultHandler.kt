/*
 * Receives both activity results and server replies for the sign-up detail screen, with mProc
 * deciding what the untyped result holds: an image result, a capture grant flag, a permission map,
 * a photo-edit result or a gallery grant flag. Photo results lead back into SignUpDetailActivity
 * to load or capture a photo, or open MyProfilePhotoPreviewActivity on tmp_upload.jpg. Server
 * replies go to FileManager.handleResponse with a ResponseHandler, whose mode depends on whether
 * the reply came from the profile update (mode 1) or another request.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.api.ResultCallback2
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.PhotoStorage
import app.secure.CipherStore
import app.ui.DialogManager

class SignUpResultHandler(@JvmField val mHost: SignUpDetailActivity, @JvmField val mProc: Int) : ActivityResultCallback<Any>, ResultCallback2 {

    override fun onActivityResult(result: Any) {
        when (mProc){
            RESULT_LOAD_IMAGE->{
                result as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    // When CipherStore reports encrypted files, the first profile photo's URL is
                    // loaded, if there is one; otherwise the local tmp_upload.jpg file is loaded.
                    if (CipherStore.hasEncryptedFiles()) {
                        if (mHost.profile.photos.isNotEmpty()) mHost.loadProfilePhoto((mHost.profile.photos[0] as ProfilePhoto).url)
                    } else mHost.loadProfilePhoto(PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                }
            }
            RESULT_CAPTURE_IMAGE->{
                // The Boolean is a grant result, and true starts capture.
                result as Boolean
                if (result) mHost.capturePhoto()
            }
            RESULT_PERMISSION->{
                val permissions = result as Map<*, *>
                val cameraGranted = permissions[android.Manifest.permission.CAMERA] as Boolean?
                val writeGranted = permissions[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] as Boolean?
                if (cameraGranted != null && cameraGranted && writeGranted != null && writeGranted) mHost.capturePhoto() else if (cameraGranted != null && cameraGranted) mHost.requestStoragePermission() else if (writeGranted != null && writeGranted) mHost.requestCameraPermission() else {
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    DialogManager.instance!!.showSettingsPrompt(mHost.host, mHost.getString(R.string.no_permission_general), DialogCallbackHandler(this, 0))
                }
            }
            RESULT_ADVANCED_IMAGE->{
                result as ActivityResult
                // The preview opens only for an OK result while tmp_upload.jpg exists, passing its
                // file URI as data and flagging that it came from sign-up.
                if (result.resultCode == Activity.RESULT_OK && PhotoStorage.getPhotoFile("tmp_upload.jpg") != null) {
                    val imageUri = Uri.fromFile(PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                    if (imageUri != null) {
                        mHost.photoPreviewLauncher.launch(Intent(mHost.host, MyProfilePhotoPreviewActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("data", imageUri.toString()).putExtra("from_sign_in_detail", true))
                    }
                }
            }
            else->{
                // Any other mode treats the result as a grant flag and opens the gallery when it
                // is true.
                result as Boolean
                if (result) mHost.pickImageFromGallery()
            }
        }
    }

    override fun onResponse(s: String?) {
        when (mProc){
            // Mode 1 is the profile-update reply sent by SignUpClickHandler; here it clears
            // neither pendingFlag nor the loading state.
            PROC_EDIT_PROFILE->{
                FileManager.handleResponse(mHost.host, s, ResponseHandler(this, 3))
            }
            else->{
                // Other modes, such as the username check in mode 2, reset pendingFlag and loading
                // before handing off, and their replies are dropped when the activity is
                // finishing.
                if (!mHost.isFinishing) {
                    mHost.pendingFlag = false
                    mHost.setLoading(false)
                    FileManager.handleResponse(mHost.host, s, ResponseHandler(this, 4))
                }
            }
        }
    }

    companion object {
        private const val PROC_EDIT_PROFILE = 1
        private const val RESULT_LOAD_IMAGE = 0
        private const val RESULT_CAPTURE_IMAGE = 3
        private const val RESULT_PERMISSION = 4
        private const val RESULT_ADVANCED_IMAGE = 5
    }

}
