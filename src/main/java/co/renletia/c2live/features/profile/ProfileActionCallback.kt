/*
 * Reacts to the outcome of a request made for a profile, keyed by a tag. On the error path it sets
 * or clears the viewed user's isBlocking flag and adds or removes the tag in the shared
 * ProfileStore.blockedIds set, then shows a dialog with the returned code and message.
 * ProfileResponseHandler builds it with mode 0 or 1.
 */
package co.renletia.c2live.features.profile

import app.listeners.ResponseCallback
import session.ProfileStore

internal class ProfileActionCallback(
    private val mode: Int,
    private val fragment: ProfileFragment,
    private val tag: String
) : ResponseCallback {
    /**
     * The success path leaves the user flag and blockedIds untouched.
     */
    override fun onSuccess(result: Any?) {
    }

    // Mode 0 sets the blocking flag and stores the tag; other modes clear both.
    override fun onError(result: Any?, code: Int, message: String) {
        when (mode) {
            0 -> {
                val userObj = fragment.profile.user
                userObj.isBlocking = true
                ProfileStore.blockedIds.add(tag)
                ProfileFragment.showGlobalDialog(
                    code,
                    fragment,
                    message
                )
            }

            else -> {
                val userObj = fragment.profile.user
                userObj.isBlocking = false
                ProfileStore.blockedIds.remove(tag)
                ProfileFragment.showGlobalDialog(
                    code,
                    fragment,
                    message
                )
            }
        }
    }
}
