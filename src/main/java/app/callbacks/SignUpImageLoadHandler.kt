/*
 * Receives image-load results and routes them by mProc to the screen that started the load. The
 * targets are the sign-up photo, the profile photo preview, a preview reached through two nested
 * TaskRunnable payloads, or, for any other mode, a live stream viewer fragment. mHost is untyped
 * and cast separately in each branch, so the mode must match the host's real type or the cast
 * throws ClassCastException. Success paths reveal the photo or re-enable the preview buttons, and
 * failure paths show a placeholder or an error dialog.
 */
package app.callbacks

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.view.View
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerTask
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.PhotoStorage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.request.LoadListener as ImageLoadListener
import app.request.LoadTarget as ImageTarget
import app.ui.DialogManager

class SignUpImageLoadHandler(@JvmField val mHost: Any, @JvmField val mProc: Int) : ImageLoadListener {
    override fun onResourceReady(`object`: Any, model: Any, dataSource: DataSource) {
        when (mProc){
            PROC_MAIN->{
                mHost as SignUpDetailActivity
                `object` as Bitmap
                mHost.photoProgressBar.visibility = View.GONE
                // The reveal animation runs only from the second successful load onward; the first
                // load just sets photoLoadedOnce.
                if (mHost.photoLoadedOnce) {
                    `object`.width
                    `object`.height
                    // Over one second the animator produces integer values ending at minus the
                    // mask height, and MaskAnimationListener in mode 0 applies them to the mask
                    // view.
                    val valueAnimator = ValueAnimator.ofInt(-mHost.photoMaskView.height)
                    valueAnimator.duration = 1000
                    mHost.photoMaskView.bounds[0f, 0f, mHost.photoMaskView.width.toFloat()] = mHost.photoMaskView.height.toFloat()
                    mHost.photoMaskView.masked = true
                    valueAnimator.addUpdateListener(MaskAnimationListener(0, mHost.photoMaskView))
                    valueAnimator.start()
                } else mHost.photoLoadedOnce = true
                // The avatar icon is made visible after every successful load, whether or not the
                // animation ran.
                mHost.avatarIconView.visibility = View.VISIBLE
            }
            PROC_EDIT_PROFILE -> {

                `object` as Bitmap

                mHost as MyProfilePhotoPreviewActivity
                // The isFinishing check skips view updates once the activity is closing.
                if (!mHost.isFinishing){
                    mHost.photoView.setImageBitmap(`object`)
                    mHost.setButtonsEnabled(true)
                    mHost.setBottomBarVisible(false)
                    // The bitmap is also saved as tmp_upload.jpg, the file SignUpResultHandler
                    // reads when it opens the photo preview.
                    PhotoStorage.saveBitmap("tmp_upload.jpg", `object`)
                }
            }
            PROC_EXT_PROFILE -> {

                `object` as Bitmap

                ((mHost as TaskRunnable).payload as TaskRunnable).let {

                    // The activity sits two payload levels down: the host's payload is another
                    // TaskRunnable, and that one's payload is the preview activity. This branch
                    // neither sets the bitmap nor saves it.
                    val activity = it.payload as MyProfilePhotoPreviewActivity
                    if (!activity.isFinishing){
                        activity.setButtonsEnabled(true)
                        activity.setBottomBarVisible(false)
                    }

                }

            }
            else->{
                mHost as LiveStreamViewerFragment
                // For any other mode, the viewer fragment posts LiveStreamViewerTask in mode 19 to
                // its handler, but only while its view still exists.
                if ( ! mHost.isViewDestroyed()) {
                    mHost.handler.post(LiveStreamViewerTask(mHost, 19))
                }
            }
        }
    }

    /**
     * On failure, modes other than the three named ones do nothing.
     */
    override fun onLoadFailed(e: GlideException?, target: ImageTarget) {
        when (mProc){
            PROC_MAIN -> {
                mHost as SignUpDetailActivity
                mHost.photoProgressBar.visibility = View.GONE
                // A failed sign-up load swaps the spinner for the placeholder view and shows no
                // dialog.
                mHost.placeholderView.visibility = View.VISIBLE
            }
            PROC_EDIT_PROFILE -> {

                mHost as MyProfilePhotoPreviewActivity
                if ( ! mHost.isFinishing) {
                    mHost.setBottomBarVisible(false)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    // The dialog reports back through DialogCallbackHandler in mode 10; the
                    // nested-payload branch shows the same message with mode 11.
                    DialogManager.instance!!.showMessageWithListener(mHost.host, "Failed to load photo. Please try again later", DialogCallbackHandler(this, 10))
                }

            }
            PROC_EXT_PROFILE->{

                ((mHost as TaskRunnable).payload as TaskRunnable).let {
                    if (!(it.payload as MyProfilePhotoPreviewActivity).isFinishing){
                        val activity = it.payload as MyProfilePhotoPreviewActivity
                        activity.setBottomBarVisible(false)
                        if (DialogManager.instance == null) {
                            DialogManager.instance = DialogManager()
                        }
                        DialogManager.instance!!.showMessageWithListener((it.payload as MyProfilePhotoPreviewActivity).host, "Failed to load photo. Please try again later", DialogCallbackHandler(this, 11))
                    }
                }

            }
        }
    }

    companion object {
        private const val PROC_MAIN = 0
        private const val PROC_EDIT_PROFILE = 1
        private const val PROC_EXT_PROFILE = 2
    }

}
