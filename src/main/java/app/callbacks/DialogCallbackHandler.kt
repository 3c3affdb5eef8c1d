package app.callbacks

import android.content.DialogInterface
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity

/**
 * Buttons of the sign-up photo dialogs ([kind]):
 * 0 permission prompt (SignUpResultHandler) -> open the app's system settings;
 * 10 / 11 "failed to load photo" (SignUpImageLoadHandler) -> leave the photo preview.
 */
class DialogCallbackHandler(@JvmField val target: Any, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        when (kind) {
            0 -> {
                val handler = target as SignUpResultHandler
                SignUpDetailActivity.openAppSettings(handler.mHost)
            }
            10 -> {
                val handler = target as SignUpImageLoadHandler
                (handler.mHost as MyProfilePhotoPreviewActivity).finish()
            }
            else -> {
                val handler = target as SignUpImageLoadHandler
                val task = (handler.mHost as TaskRunnable).payload as TaskRunnable
                (task.payload as MyProfilePhotoPreviewActivity).finish()
            }
        }
    }
}
