package app.media

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity

/**
 * Result of the system photo picker (ActivityResultContracts.PickVisualMedia) opened by
 * [MyProfileEditPhotoActivity.pickImage]: the picked image is previewed (and then cropped/uploaded)
 * in [MyProfilePhotoPreviewActivity], as a file picked through the document chooser is
 * (request code 504). Kind 9 is that photo-edit screen; nothing happens when the user cancels.
 */
class PickMediaCallback(val target: Any, val kind: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        val uri = result ?: return
        val activity = target as MyProfileEditPhotoActivity
        activity.startActivityForResult(
            Intent(activity, MyProfilePhotoPreviewActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("data", uri.toString()), 504
        )
    }
}
