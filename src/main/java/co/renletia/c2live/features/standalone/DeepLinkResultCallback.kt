/*
 * Drives a chain of network callbacks for a deep link, and kind picks the step. Any kind other
 * than 0, 1 or 2 starts the chain: when encrypted files exist it fetches settings with a kind 1
 * callback. Kind 1 parses the profile, loads rewards and loads gifts with a kind 2 callback, which
 * routes to a sign-up screen or back to activity.handleDeepLink. Kind 0 handles a livestream room
 * response on its own. The activity's handled flag stops a second settings fetch while one is
 * running, and the starting step clears requestPending.
 */
package co.renletia.c2live.features.standalone

import app.callbacks.SessionManager
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.entry.SignUpSSOEmailActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import android.content.Intent
import co.renletia.c2live.util.AnalyticsHelper
import session.AppContext
import core.AppContainer
import app.listeners.ResponseCallback
import app.secure.CipherStore
import org.json.JSONObject

class DeepLinkResultCallback(
    val activity: DeepLinkActivity,
    val kind: Int
) : ResponseCallback {
    override fun onSuccess(response: Any?) {
        when (kind) {
            0 -> {
                val liveStream = LiveStreamInfo()
                // The response must be a JSONObject or the cast throws; the parsed stream is
                // stored in AppContainer before MainActivity is started with the livestream
                // deep-link type.
                liveStream.updateFromRoom(response as JSONObject)
                AppContainer.liveStreamInfo = liveStream
                val uid = liveStream.publisher.user.userId
                val myUid = AppContext.profileStore.currentProfile.user.userId
                // Logs the view only when both the publisher's id and the current user's id are
                // non-blank.
                if (uid.isNotBlank() && myUid.isNotBlank()) {
                    AnalyticsHelper.logStreamView(uid, myUid)
                }
                activity.startActivity(
                    Intent(activity.host, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("deeplink_type", "deeplink/livestream")
                )
            }
            1 -> {
                val uid = response as JSONObject
                // Clears the guard set by the starting step, so a later starting response can run
                // the settings fetch again.
                activity.handled = false
                AppContext.profileStore.currentProfile.parseUserProfile(uid)
                UserSession.getInstance().session.loadRewards(activity.host)
                // Routing waits for the gifts load; its result arrives in a new kind 2 callback.
                UserSession.getInstance().session.loadGifts(activity.host, DeepLinkResultCallback(activity, 2))
            }
            2 -> {
                val profileStore = AppContext.profileStore
                val user = profileStore.currentProfile
                // When sanitize() returns true, the user goes to the detail sign-up screen with
                // the registration source as data, and the task is not cleared.
                if (user.user.sanitize()) {
                    val source = user.registrationSource
                    activity.host.startActivity(
                        Intent(activity.host, SignUpDetailActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("data", source)
                    )
                } else {
                    val registrationSource = user.registrationSource
                    // Registration source 3 or 4 with an empty email opens the SSO email screen;
                    // source 4 with a non-empty email falls through to handleDeepLink.
                    if ((registrationSource == 4 || registrationSource == 3) && user.email.length == 0) {
                        activity.startActivity(
                            Intent(activity.host, SignUpSSOEmailActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                    } else {
                        activity.handleDeepLink(activity.intent)
                    }
                }
            }
            else -> {
                activity.requestPending = false
                if (CipherStore.hasEncryptedFiles()) {
                    // A response that arrives while a fetch is running is ignored. For example,
                    // two starting responses in a row trigger one settings fetch until kind 1
                    // resets handled.
                    if (activity.handled) {
                        return
                    }
                    activity.handled = true
                    activity.showLoadingView()
                    CommonUtils.fetchSettingsData(activity.host, DeepLinkResultCallback(activity, 1))
                } else {
                    // Without encrypted files the settings fetch is skipped and the entry screen
                    // opens with an empty message.
                    activity.openEntryScreen("")
                }
            }
        }
    }

    override fun onError(response: Any?, errorCode: Int, errorMessage: String) {
        when (kind) {
            0 -> {
                activity.startActivity(
                    Intent(activity.host, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("MESSAGE", errorMessage)
                )
            }
            1 -> {
                val activeObj = response as JSONObject
                activity.handled = false
                // These codes log the user out. The entry screen then shows the error message only
                // if status.active is truthy, and nothing opens if the response has no status
                // object.
                if (errorCode == 4017 || errorCode == 4302 || errorCode == 4314 || errorCode == 4315 || errorCode == 4402 || errorCode == 4403) {
                    SessionManager.logout(activity.host)
                    val statusObj = activeObj.optJSONObject("status")
                    if (statusObj != null) {
                        if (!statusObj.isNull("active") && CommonUtils.toBoolean(statusObj.opt("active"))) {
                            activity.openEntryScreen(errorMessage)
                        } else {
                            activity.openEntryScreen("")
                        }
                    }
                } else {
                    // Any other code leaves the user on this activity with a retry view and a
                    // dialog for the error.
                    DeepLinkActivity.showRetryView(activity)
                    DeepLinkActivity.showGlobalDialog(errorCode, activity, errorMessage)
                }
            }
            2 -> {
                DeepLinkActivity.showRetryView(activity)
                DeepLinkActivity.showGlobalDialog(errorCode, activity, errorMessage)
            }
            else -> {
                activity.requestPending = false
                DeepLinkActivity.showRetryView(activity)
                // Error code 10001 gets the retry view but no dialog.
                if (errorCode != 10001) {
                    DeepLinkActivity.showGlobalDialog(errorCode, activity, errorMessage)
                }
            }
        }
    }
}
