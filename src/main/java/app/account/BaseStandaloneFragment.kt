package app.account

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity

/**
 * More tab shortcuts: kind 0 opens the user's photo editor, kind 1 switches the content filter
 * (premium / standard) the VIP icon shows.
 */
class BaseStandaloneFragment(val kind: Int, val moreFragment: MoreFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (moreFragment.isHostDestroyed()) return
        if (kind == 0) {
            moreFragment.startActivity(
                Intent(moreFragment.requireContext(), MyProfileEditPhotoActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        } else {
            val next = if (moreFragment.profile.contentFilter == 1) 0 else 1
            MoreFragment.postContentFilter(next, moreFragment)
        }
    }
}
