/*
 * Runs one of three navigation actions for the profile edit fragment, chosen by the action number:
 * 0 pops the back stack, 1 opens the photo editor through the fragment's result launcher, and any
 * other value opens the bio editor.
 */
package app.profile.ui

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.profile.edit.MyProfileEditBioActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity

class ProfileEditClickListener(
    val ctx: MyProfileEditFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> try {
                ctx.parentFragmentManager.popBackStack()
            } catch (e: Exception) {
                // A failed pop is only printed, so the tap then does nothing.
                e.printStackTrace()
            }
            1 -> ctx.photoPickerLauncher.launch(
                Intent(ctx.hostContext, MyProfileEditPhotoActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
            else -> ctx.startActivity(
                Intent(ctx.hostContext, MyProfileEditBioActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
        }
    }
}
