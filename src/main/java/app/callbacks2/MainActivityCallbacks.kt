/*
 * Bridges live-stream and request-result events back to a MainActivity, with index choosing how
 * onResponse treats a response. Most live-stream methods are empty; the others ignore their
 * arguments or pass them into runnables that run on the UI thread or are posted to
 * activity.handler. onResponse clears the activity's matching in-progress flag and hands the raw
 * response to FileManager.handleResponse with a JsonCallback or RequestCallback. The fallback
 * branch instead compares a stored string with "1.6.1".
 */
package app.callbacks2

import prefs.SecurePreferences
import app.api.ResultCallback2
import app.callbacks.TaskRunnable
import tasks.EndActionTask
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamCallback2
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.AppPrefs
import app.gift.model.SlotUiState

class MainActivityCallbacks(activity: MainActivity, val index: Int) :
    LiveStreamCallback2, ResultCallback2 {

    val activity: MainActivity = activity

    override fun showLevel(level: Int) {}

    override fun showTitle(msg: String) {}

    override fun hideLoading() {}

    override fun showSpecialGift(gift: LiveStreamSpecialGift, isConsolation: Boolean) {}

    override fun showNotice(code: Int, channelId: String) {
        // code and channelId are dropped; the runnable receives only the activity.
        activity.runOnUiThread(MainActivityRunnable(activity, 2))
    }

    override fun setMuted(muted: Boolean) {}

    override fun onResponse(response: String) {
        when (index) {
            1 -> {
                activity.isFetchingUsers = false
                // JsonCallback(0) replaces ProfileStore.userIds with the users in the response;
                // this branch does not check whether the activity is destroyed.
                FileManager.handleResponse(response, JsonCallback(0))
            }
            2 -> {
                // When the activity is destroyed, isFetchingPrimaryData stays set and the response
                // is dropped; index 3 behaves the same way, whereas the fallback branch clears its
                // flag before this check.
                if (!activity.isActivityDestroyed()) {
                    activity.isFetchingPrimaryData = false
                    FileManager.handleResponse(response, RequestCallback(activity, 1))
                }
            }
            3 -> {
                if (!activity.isActivityDestroyed()) {
                    activity.isFetchingSecondaryData = false
                    FileManager.handleResponse(response, RequestCallback(activity, 2))
                }
            }
            else -> {
                activity.isCheckingVersion = false
                if (!activity.isActivityDestroyed()) {
                    // updated from an earlier version: what's new in this one
                    val lastVersion = (AppPrefs.getInstance().prefs as SecurePreferences).getString("eGrZlA3o1rRiJdRg", "")
                    // An empty stored value, the default when nothing was saved, shows nothing.
                    // For example, a stored "1.6.0" opens WhatsNewActivity and a stored "1.6.1"
                    // does not. Either way the value is then overwritten with "1.6.1", so the
                    // screen opens at most once per change.
                    if (lastVersion.isNotEmpty() && lastVersion != "1.6.1") {
                        activity.startActivity(android.content.Intent(activity, co.renletia.c2live.features.standalone.WhatsNewActivity::class.java))
                    }
                    // store the current app version
                    (AppPrefs.getInstance().prefs as SecurePreferences).putString("eGrZlA3o1rRiJdRg", "1.6.1")
                }
            }
        }
    }

    override fun refreshGifts() {}

    override fun addSpecialGift(gift: LiveStreamSpecialGift) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun playGiftEffect(gift: LiveStreamSpecialGift, isConsolation: Boolean) {}

    override fun sendGift(gift: LiveStreamSpecialGift, count: Long) {}

    override fun showBattle() {}

    override fun showWarning(score: Int, errorMessage: String) {
        val handler = activity.handler
        // Skips silently when handler is null, unlike updateViewers and showToast, where the !!
        // throws NullPointerException in that case.
        if (handler != null) {
            handler.post(EndActionTask(activity, score, errorMessage))
        }
    }

    override fun setCount(count: Int) {}

    override fun notifyMessage(step: Int, msg: String, shouldPop: Boolean) {}

    override fun updateViewers(viewerCount: Int) {
        // Requires activity.handler to be set; the runnable gets the viewer count, the activity
        // and this callback object.
        activity.handler!!.post(DispatchRunnable(viewerCount, activity, this))
    }

    override fun showToast(resId: Int, errorMessage: String) {
        activity.handler!!.post(DispatchRunnable(activity, resId, errorMessage, 0))
    }

    override fun setStatus(status: Int) {}

    override fun queueGift(gift: LiveStreamSpecialGift, isConsolation: Boolean) {}

    override fun dismissDialog() {}

    override fun addChatMessage(chatStreamObject: LiveChatStreamObject) {}

    override fun showProfile(profile: Profile) {}

    override fun addSystemMessage(chatStreamObject: LiveChatStreamObject) {
        // The message itself is ignored; any system message only triggers the same UI-thread task
        // as setRank.
        setRank(0)
    }

    override fun setRank(rank: Int) {
        // rank is unused, so every call, including the one from addSystemMessage, runs the same
        // TaskRunnable(activity, 2).
        activity.runOnUiThread(TaskRunnable(activity, 2))
    }

    override fun updateScore(score: Int, timeStamp: Long) {}

    override fun clearGifts() {}

    override fun removeSpecialGift(gift: LiveStreamSpecialGift) {}

    override fun loadAvatar(slot: Int, uiState: SlotUiState) {}

    override fun showLoading() {}

    override fun setMessage(receivedHostUserId: String) {}

    override fun setLevel(level: Int) {}

    override fun replaceGift(luckyGift: LiveStreamGift, winningGift: LiveStreamGift) {}

    override fun addMessage(chatStreamObject: LiveChatStreamObject) {}

    override fun showGiftBanner(gift: LiveStreamSpecialGift) {}

    override fun resetState() {}

    override fun setTimer(timer: Int) {}

    override fun addGiftMessage(chatStreamObject: LiveChatStreamObject) {}

    override fun swapGift(luckyGift: LiveStreamGift, winningGift: LiveStreamGift) {}

    override fun showGift(gift: LiveStreamGift) {}

    override fun showBonus(bonusBot: BonusBot) {}
}
