/*
 * Toggles following for the profile in one top-gifter row. When the row already follows the
 * profile, it sends an unfollow request; otherwise it sends a follow request. In both cases a
 * ProfileProgressCallback for the row runs first, with mode 0 for unfollow and mode 1 for follow.
 * The request's reply goes to a ProfileActionCallback with mode 1 for unfollow and mode 0 for
 * follow. That callback also gets two LoadingDialogArgs(4) values, one for success and one for
 * error.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import app.api.ApiRequest
import callback.ActionCallback
import loading.LoadingDialogArgs
import app.gift.model.ProfileSelection

/**
 * Listener for profile action buttons (Follow/Unfollow).
 *
 * @property item The selection item associated with this view.
 * @property owner The adapter managing the view.
 * @property position The position of the selection item.
 */
class ProfileActionClickListener(
    private val item: ProfileSelection,
    private val owner: TopGifterAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val following = item.isFollowing
        val baseProfile = item.profile

        // The branch follows the state read at click time, so a second tap before the row changes
        // sends the same request again.
        if (following) {
            val fragment = owner.clickListener
            val uid = baseProfile.userId
            val callbackProgress: ActionCallback = ProfileProgressCallback(item, owner, position, 0)
            val callbackSuccess = LoadingDialogArgs(4)
            val callbackError = LoadingDialogArgs(4)
            // Runs at once and in line, before the request is made, so its effect does not wait
            // for the server.
            callbackProgress.invoke()
            // The request uses the click listener's context at tap time.
            ApiRequest(fragment.context).unfollow(uid, ProfileActionCallback(fragment, callbackSuccess, callbackError, 1))
        } else {
            val fragment = owner.clickListener
            val uid = baseProfile.userId
            val callbackProgress: ActionCallback = ProfileProgressCallback(item, owner, position, 1)
            val callbackSuccess = LoadingDialogArgs(4)
            val callbackError = LoadingDialogArgs(4)
            callbackProgress.invoke()
            // The modes are the reverse of the unfollow branch: 1 for progress, 0 for the reply.
            ApiRequest(fragment.context).followLiveUser(uid, ProfileActionCallback(fragment, callbackSuccess, callbackError, 0))
        }

    }

}
