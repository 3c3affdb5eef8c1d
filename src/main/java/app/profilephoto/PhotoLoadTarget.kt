/*
 * Receives bitmaps that Glide loads and routes each one by type. Type 0 puts the bitmap into the
 * crop activity's crop view, and types 1 and 2 open it in a full-screen photo fragment from a
 * profile fragment. Any other value hands it to ProfileFragment for a later preview. target is
 * cast to the class its type expects, so callers must pair the two correctly. Only type 0 reacts
 * to a failed load, and nothing happens when Glide clears the target.
 */
package app.profilephoto

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFragment2
import co.renletia.c2live.features.profile.ProfileFragment3
import co.renletia.c2live.features.profile.PhotoFullScreenFragment
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity

class PhotoLoadTarget(
    val target: Any?,
    val type: Int
) : ImageTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        when (type) {
            0 -> {
                val activity = target as MyProfilePhotoCropActivity
                // The bottom bar is hidden once loading ends, here on success and in onLoadFailed
                // on failure.
                activity.setBottomBarVisible(false)
                activity.cropImageView.setImageBitmap(bitmap as Bitmap)
                // The bitmap size is kept in pendingRequestCode and pendingResultCode, and
                // PhotoCropClickListener sends these as image_width and image_height.
                activity.pendingRequestCode = (bitmap as Bitmap).width
                activity.pendingResultCode = bitmap.height
            }
            1 -> {
                val activity = target as ProfileFragment2
                // The transaction is skipped if the host is gone. Any exception from building or
                // committing it is printed, and no preview appears.
                if (!activity.isHostDestroyed()) {
                    try {
                        val args = Bundle()
                        args.putParcelable("EXTRA_PHOTO_BITMAP", bitmap as Bitmap?)
                        val fragment = PhotoFullScreenFragment()
                        fragment.arguments = args
                        // The fragment is added on top of the container rather than replacing its
                        // contents, and it goes on the back stack under the same tag, so Back
                        // removes only the preview.
                        activity.parentFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.photo_full_screen_in,
                                R.anim.photo_full_screen_out,
                                R.anim.photo_full_screen_in,
                                R.anim.photo_full_screen_out
                            )
                            .add(R.id.fl_home_main_container, fragment, "Profile/Photo/Preview_")
                            .addToBackStack("Profile/Photo/Preview_")
                            .commit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            2 -> {
                val activity = target as ProfileFragment3
                if (!activity.isHostDestroyed()) {
                    try {
                        val args = Bundle()
                        args.putParcelable("EXTRA_PHOTO_BITMAP", bitmap as Bitmap?)
                        val fragment = PhotoFullScreenFragment()
                        fragment.arguments = args
                        // This works the same as type 1, except that the container id comes from
                        // getMainTabId().
                        activity.parentFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.photo_full_screen_in,
                                R.anim.photo_full_screen_out,
                                R.anim.photo_full_screen_in,
                                R.anim.photo_full_screen_out
                            )
                            .add(activity.getMainTabId(), fragment, "Profile/Photo/Preview_")
                            .addToBackStack("Profile/Photo/Preview_")
                            .commit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                val activity = target as ProfileFragment
                if (!activity.isHostDestroyed()) {
                    // The bitmap is stored either way. The preview opens now only if
                    // isAvatarPending was set during loading, and clearing that flag makes it open
                    // only once.
                    activity.isAvatarRequested = false
                    activity.pendingPhotoBitmap = bitmap as Bitmap?
                    if (activity.isAvatarPending) {
                        activity.isAvatarPending = false
                        activity.openPhotoPreview()
                    }
                }
            }
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        when (type) {
            // The crop screen's bottom bar is hidden on failure as well, so it does not stay
            // visible after a failed load.
            0 -> (target as MyProfilePhotoCropActivity).setBottomBarVisible(false)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
