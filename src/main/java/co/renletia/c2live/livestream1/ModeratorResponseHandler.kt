/*
 * Handles the reply to a moderator change. Kind 0 grants moderator status to the user and any
 * other kind revokes it. On success it updates the stream info flag and the session's
 * moderatorIds, tells the service, and rebinds the banner if it shows the same publisher. On
 * failure it only ends the banner's loading state under that same check, and kind 0 also shows an
 * error.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.UserSession
import app.listeners.ResponseCallback
import org.json.JSONObject
import app.ui.DialogManager

class ModeratorResponseHandler(
    private val kind: Int,
    private val activity: LiveStreamActivity,
    private val info: LiveStreamInfo,
    private val userId: String
) : ResponseCallback {

    override fun onError(response: Any?, errorCode: Int, errorMsg: String) {
        when (kind) {
            0 -> {
                val json0 = response as JSONObject?
                val banner = activity.getBannerFragment()
                // The banner is changed only if it exists, is not loaded yet, and shows the same
                // publisher as info. A banner for another user keeps its state.
                if (banner != null && !banner.loaded) {
                    if (info.publisher.user.userId == banner.info.publisher.user.userId) {
                        banner.setLoading(false)
                    }
                }
                // Error 6224 gets a specific message. Every other code goes to the global dialog.
                if (errorCode == 6224) {
                    DialogManager.instance!!.showMessage(
                        activity.host,
                        "Tell this user to update their app so you can make them a mod",
                        null
                    )
                } else {
                    LiveStreamActivity.showGlobalDialog(activity, errorCode, errorMsg)
                }
            }
            else -> {
                // The revoke path shows no error dialog, only stops the loading state.
                val json = response as JSONObject?
                val banner = activity.getBannerFragment()
                if (banner != null && !banner.loaded) {
                    if (info.publisher.user.userId == banner.info.publisher.user.userId) {
                        banner.setLoading(false)
                    }
                }
            }
        }
    }

    override fun onSuccess(response: Any?) {
        when (kind) {
            0 -> {
                val json0 = response as JSONObject?
                info.moderator = 1
                // The id added here is the userId given at construction, not the publisher id from
                // info, and the revoke branch removes the same id.
                UserSession.getInstance().session.moderatorIds.add(userId)
                val service = activity.liveStreamService
                // liveStreamService is null before binding or after LiveStreamConnection clears
                // it. Then no update is sent, but the local flags still change.
                service?.sendModeratorUpdate(info)
                val banner = activity.getBannerFragment()
                if (banner != null && !banner.loaded) {
                    if (info.publisher.user.userId == banner.info.publisher.user.userId) {
                        // The banner's own info object is set as well and rebound, so its view
                        // shows the new flag.
                        banner.info.moderator = 1
                        banner.bindProfile()
                    }
                }
            }
            else -> {
                val json = response as JSONObject?
                info.moderator = 0
                // This mirrors the grant branch, with flag 0 and the id removed from moderatorIds.
                UserSession.getInstance().session.moderatorIds.remove(userId)
                val service = activity.liveStreamService
                service?.sendModeratorUpdate(info)
                val banner = activity.getBannerFragment()
                if (banner != null && !banner.loaded) {
                    if (info.publisher.user.userId == banner.info.publisher.user.userId) {
                        banner.info.moderator = 0
                        banner.bindProfile()
                    }
                }
            }
        }
    }
}
