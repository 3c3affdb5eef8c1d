/*
 * Handles a tap on profile-linked text in the viewer screen by opening a profile through the
 * hosting LiveStreamActivity, and ignores the tap when the text is null or blank. With openDirect
 * set, the constructor profile's user is opened; otherwise the fragment's host profile is opened,
 * or the stream publisher's user when that host has an empty user id.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.View
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo

/*
* Opens a profile from the viewer screen
* */

class ProfileOpenClickListener(val text: String?, val fragment: LiveStreamViewerFragment, val openDirect: Boolean, val profile: Profile, val streamInfo: LiveStreamInfo) : View.OnClickListener {

    override fun onClick(view: View?) {
        if(text.orEmpty().trim().length > 0) {
            val activity = fragment.context
            // This local shadows the constructor's profile, which is why the direct branch reads
            // this.profile.
            val profile = fragment.hostProfile
            if (activity is LiveStreamActivity) {
                if (openDirect) {
                    activity.openUserProfile(this.profile.user)
                }else {
                    if (profile.user.userId=="") {
                        activity.openUserProfile(streamInfo.publisher.user)
                    } else {
                        activity.openProfile(profile)
                    }
                }
            }
        }

    }
}
