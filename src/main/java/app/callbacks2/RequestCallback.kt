/*
 * Handles MainActivity's request responses, each instance bound to one request by its kind. Kind 0
 * follows the device-settings fetch started by ActionCallback and compares a stored counter with
 * FileManagerConfig's threadCount to choose between the block dialog and raising the counter. Kind
 * 1 turns a trending-stream response into a picture-in-picture LiveStreamService that is both
 * started and bound, and every path that does not start it hides the PiP fragment. The pipActive
 * flag in LiveStreamSessionManager is shared with ServiceBinding: it is set before the service
 * starts and cleared on failure, on kind 1 errors and on disconnect.
 */
package app.callbacks2

import app.callbacks.MiscUtils

import android.content.Context
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import app.banner.ActionRunnable
import app.listeners.ResponseCallback
import prefs.SecurePreferences
import app.ui.DialogManager as GlobalDialogs
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.FileManagerConfig
import co.renletia.c2live.utility.LiveStreamSessionManager

/**
 * Response callback for MainActivity requests, selected by [kind]:
 *   0 = config request: decides whether the global popup is shown
 *   1 = trending stream request: starts the picture-in-picture stream
 *   else = session request: error codes 4327 and 6209 are handled here
 */
class RequestCallback(
    val activity: MainActivity,
    val kind: Int
) : ResponseCallback {

    override fun onSuccess(data: Any?) {
        when (kind) {
            0 -> {
                // All of kind 0 runs only when FileManagerConfig priority is 1 and MainActivity
                // was the last recorded activity. Otherwise the response changes nothing.
                val response = data as org.json.JSONObject?
                if (FileManagerConfig.defaults().priority == 1 && BaseApp.instance.lastActivityClass == MainActivity::class.java) {
                    // This check is invoked only when showDialog is true, because &&
                    // short-circuits.
                    val isInForeground = ForegroundCheck(0)

                    val cap = FileManagerConfig.defaults().threadCount
                    val appPrefs = AppPrefs.holder
                    // Example: threadCount 3 with a stored counter of "3" reads the stored
                    // boolean, which defaults to true. A counter of "2" gives false, and
                    // setLaunchCount is then called with 3.
                    val showDialog = if (CommonUtils.toInt(0, (MiscUtils.getUtilHelper(appPrefs).prefs as SecurePreferences).getString("drspDmQicN88jEPM", "0")) >= cap) {
                        (MiscUtils.getUtilHelper(appPrefs).prefs as SecurePreferences).getBoolean("drs9J3WkHmFNkh5N", true)
                    } else {
                        false
                    }
                    // Reaching the cap while not in the foreground also takes the else branch, so
                    // the counter keeps rising.
                    if (showDialog && isInForeground.invoke() as Boolean) {
                        // The dialog manager singleton is created lazily; the 6209 error path
                        // below shares the same instance.
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        (GlobalDialogs.instance as GlobalDialogs).showBlockDialog(activity)
                    } else {
                        AppPrefs.setLaunchCount(CommonUtils.toInt(0, (MiscUtils.getUtilHelper(appPrefs).prefs as SecurePreferences).getString("drspDmQicN88jEPM", "0")) + 1)
                    }
                }
                return
            }
            1 -> {
                val response = data as org.json.JSONObject?
                val isLive = LiveStreamService.isLive
                // While a stream is already live, the response is ignored and PiP is only hidden.
                if (isLive) {
                    val pip = activity.findPipFragment()
                    if (pip != null) {
                        pip.hidePip()
                    }
                    return
                }
                // A null response, a missing "stream" key or a JSON null value all hide PiP.
                if (response != null && !response.isNull("stream")) {
                    activity.preparePip()
                    if (!activity.pipAllowed) {
                        val pip = activity.findPipFragment()
                        if (pip != null) {
                            pip.hidePip()
                        }
                    } else {
                        try {
                            val appPrefs = AppPrefs.holder
                            appPrefs.getInstance()
                            val currentTimeMillis = System.currentTimeMillis()
                            (appPrefs.getInstance().prefs as SecurePreferences).putString("xh6evQocBEnmoCV5", currentTimeMillis.toString())
                            val streamData = LiveStreamInfo(response.optJSONObject("stream"))
                            val streamBundle = android.os.Bundle()
                            streamBundle.putParcelable("data", streamData)
                            // pipActive is set before the service starts; the catch below sets it
                            // back to false.
                            LiveStreamSessionManager.getInstance().pipActive = true
                            val intent = android.content.Intent(activity.host, LiveStreamService::class.java)
                                .putExtra("data", streamBundle)
                                .putExtra("pip_type", "pip_trending")
                            activity.startService(intent)
                            // The service is both started and bound, so unbinding alone does not
                            // stop it. A null liveStreamConnection throws here and falls into the
                            // catch, which hides PiP.
                            activity.bindService(intent, activity.liveStreamConnection!!, Context.BIND_ADJUST_WITH_ACTIVITY)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            val pip = activity.findPipFragment()
                            if (pip != null) {
                                pip.hidePip()
                            }
                            LiveStreamSessionManager.getInstance().pipActive = false
                        }
                        // positionPip runs after the catch as well, even when PiP was just hidden.
                        val pip = activity.findPipFragment()
                        pip?.positionPip()
                    }
                } else {
                    val pip = activity.findPipFragment()
                    if (pip != null) {
                        pip.hidePip()
                    }
                }
                return
            }
            else -> {
                val result = data as org.json.JSONObject?
                activity.requestPending = false
                return
            }
        }
    }

    override fun onError(errorData: Any?, errorCode: Int, errorMsg: String?) {
        when (kind) {
            0 -> {
                // Errors from the config request cause no action.
                val errResponse = errorData as org.json.JSONObject?
                return
            }
            1 -> {
                val errData = errorData as org.json.JSONObject?
                activity.pipRequestRunning = false
                LiveStreamSessionManager.getInstance().pipActive = false
                try {
                    // Code 6210 with PiP showing fades the content to transparent over
                    // animDuration and then runs ActionRunnable(pip, 9). Any other code hides PiP
                    // at once.
                    if (errorCode == 6210 && activity.isPipShowing()) {
                        val pip = activity.findPipFragment()
                        if (pip != null) {
                            val pipBinding = pip.binding!!
                            (pipBinding.contentView as ConstraintLayout).animate().alpha(0.0f).setDuration(pip.animDuration).withEndAction(
                                ActionRunnable(pip, 9)
                            ).start()
                        }
                    } else {
                        val pip = activity.findPipFragment()
                        if (pip != null) {
                            pip.hidePip()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            else -> {
                val errData = errorData as org.json.JSONObject?
                if (errorCode != 4327) {
                    if (errorCode == 6209) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        (GlobalDialogs.instance as GlobalDialogs).showErrorCode(activity.host, errorCode, errorMsg)
                        return
                    }
                    return
                }
                // For 4327, the config is enabled and the session observer is turned off before
                // the restart.
                FileManagerConfig.defaults().enabled = true
                activity.sessionObserver.active = false
                // NEW_TASK together with CLEAR_TASK clears the current task, so MainActivity is
                // not left on the back stack under EntryActivity. MESSAGE is sent as an empty
                // string.
                val entryIntent = android.content.Intent(activity.host, EntryActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("MESSAGE", "")
                activity.host.startActivity(entryIntent)
                return
            }
        }
    }
}
