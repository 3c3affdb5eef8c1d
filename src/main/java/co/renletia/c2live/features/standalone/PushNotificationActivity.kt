/*
 * Handles the opening of a push notification. Logged-out users are sent to the entry screen, and a
 * pending login triggers a device-info request instead of routing. Otherwise the PushPayload from
 * the "data" extra is routed. routePush reports the push id to the server when a session exists,
 * then opens a live stream, a follower, supporter or agency screen inside MainActivity, or
 * MainActivity alone. openLiveStream checks the current task's top activity to decide whether to
 * launch screens or only broadcast the new stream to a LiveStreamActivity already showing.
 */
package co.renletia.c2live.features.standalone

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callback.SwitchingResponseCallback
import app.callbacks.MiscUtils
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.FacebookCallbackHandler
import co.renletia.c2live.features.more.detail.ResponseCallback
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.push.PushPayload
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import app.databinding.LayoutRootBinding
import app.api.ApiRequest
import app.secure.CipherStore
import core.AppContainer
import session.ProfileStore

class PushNotificationActivity : AccessGuardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewBinding = LayoutRootBinding.inflate(layoutInflater)

        // Set content view:
        setContentView(viewBinding.root)

        // Block user if logged out:
        if (!CipherStore.hasAllPlainFiles()) {
            // Clearing the task drops every activity beneath the entry screen, so back cannot
            // return to earlier screens.
            host.startActivity(Intent(host, EntryActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("MESSAGE", ""))
            return
        }

        // Login needed, send device info:
        if (needsLogin) {
            // Routing stops here, and nothing below runs for this intent.
            CommonUtils.sendDeviceInfo(host, SwitchingResponseCallback(10, this, ResponseCallback(this,5)))
            return
        }

        // Open specific screen according to push data:
        val pushPayload = IntentCompat.getParcelableExtra(intent, "data",
            PushPayload::class.java
        ) ?: PushPayload()
        // When both title and body are empty there is nothing to route, so the main screen opens.
        // Exceptions from routePush are printed and swallowed, so onCreate still returns normally.
        if (pushPayload.title.isEmpty() && pushPayload.body.isEmpty()) {
            openMainActivity()
        } else {
            try {
                routePush(pushPayload)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun openLiveStream(pushData: PushPayload) {
        UserSession.getInstance().session.refreshing = false

        // Builds a minimal stream description from the push: the sender name, plus the channel
        // taken from lslcn when isLslcnSnSet holds, or else from lsbcn if it is non-empty.
        val liveStreamInfo = LiveStreamInfo().apply {
            battleState = 3
            live = 1
            publisher.also { pb ->
                pb.user.displayName = pushData.sn
                if (pushData.isLslcnSnSet) pb.channelName = pushData.lslcn
                else if (pushData.lsbcn.isNotEmpty()) pb.channelName = pushData.lsbcn
            }
            battle.inBattle = false
        }
        pushData.image.let { photoUrl ->
            if (photoUrl.isNotEmpty()) {
                // Size suffixes are stripped: "abc_m" becomes "abc", while a value of only two
                // characters, such as "_s", fails the length check and is kept whole.
                if (photoUrl.length > 2 &&
                    (photoUrl.endsWith("_s") || photoUrl.endsWith("_m") || photoUrl.endsWith("_l"))
                ) {
                    liveStreamInfo.publisher.user.photoUrl =
                        photoUrl.substring(0, photoUrl.length - 2)
                } else {
                    liveStreamInfo.publisher.user.photoUrl = photoUrl
                }
            }
        }
        // Reset the cache timestamps of the last active streams:
        AppContainer.giftCache.timestamp = 0L
        AppContainer.bannerCache.timestamp = 0L
        // Any current stream is stopped through CommonUtils before the new one is handed over.
        CommonUtils.stopLiveStream(host)

        val data = Bundle().apply {
            putParcelable("data", liveStreamInfo)
            putBoolean("NEED_API", true)
        }

        // This activity finishes before the task checks, so it does not remain in the back stack
        // behind the screens opened next.
        finish()

        // Open MainActivity, if neither it nor "LiveStreamActivity" is on top of the task:
        var isTaskRunning = false
        val manager =
            getSystemService(ACTIVITY_SERVICE) as ActivityManager?
        val appTasks = manager?.appTasks
        // Only the first app task is inspected, and an empty list or a missing top activity leaves
        // isTaskRunning false.
        if (appTasks != null && !appTasks.isEmpty()) {
            val topTaskName = appTasks[0].taskInfo?.topActivity?.className ?: ""
            isTaskRunning = topTaskName == MainActivity::class.java.name
        }
        // Example: with some other screen on top, MainActivity starts in a cleared new task and
        // then LiveStreamActivity starts over it, so back from the stream lands on the main
        // screen.
        if (!isTaskRunning && !isLiveStreamOnTop()) {
            Intent(this, MainActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(it)
            }
        }
        // Start the new live stream, if "LiveStreamActivity" isn't on top:
        if (!isLiveStreamOnTop()) {
            Intent(this, LiveStreamActivity::class.java).also {
                it.putExtra("push_bundle", data)
                startActivity(it)
            }
        }
        // Else, send a broadcast to "LiveStreamActivity", requiring it restart with the new data:
        else {
            // A LiveStreamActivity already on top receives the same bundle by local broadcast
            // instead of a second launch.
            LocalBroadcastManager.getInstance(host)
                .sendBroadcast(Intent("action_restart_live_stream").apply { putExtra("push_bundle", data) })
        }
    }

    fun openMainActivity() {
        val intent = Intent(host, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        host.startActivity(intent)
    }

    /**
     * Compares only the class name of the first app task's top activity, and any missing piece
     * yields false.
     */
    fun isLiveStreamOnTop(): Boolean {
        var isLiveStreamOnTop = false
        val manager =
            getSystemService(ACTIVITY_SERVICE) as ActivityManager?
        if (manager != null) {
            val appTasks = manager.appTasks
            if (!appTasks.isEmpty()) {
                val className = appTasks[0].taskInfo?.topActivity?.className ?: ""
                if (className == LiveStreamActivity::class.java.name) {
                    isLiveStreamOnTop = true
                }
            }
        }
        return isLiveStreamOnTop
    }

    fun routePush(pushData: PushPayload) {
        val id = pushData.id
        // Update push record on server:
        if (CipherStore.hasSecretKey() && ProfileStore.currentProfile.user.userId.isNotEmpty() &&
            CipherStore.hasAllPlainFiles()
        ) {
            // Sent only when a secret key, a non-empty user id and all plain files are present.
            // The request goes out before routing and does not depend on which branch follows.
            ApiRequest(host).sendRequest(
                "user/track_push", "POST", "User",
                MiscUtils.singleEntryTreeMap("id", id),
                FacebookCallbackHandler(2)
            )
        }

        // Live stream push:
        if (pushData.isLslcnSnSet || pushData.lsbcn.isNotEmpty()) {
            // Branches are tested in order, so a push carrying both live-stream and follower
            // fields opens the live stream.
            openLiveStream(pushData)
        }
        // User follow push:
        else if (pushData.lsfcn.isNotEmpty()) {
            // Each of these branches gives MainActivity a bundle holding a route key and the
            // matching payload field. CLEAR_TOP closes any activities above an existing
            // MainActivity in the task.
            val data = android.os.Bundle().apply { putString("push_notification_intent_in_background", "push/Follower") }
            data.putString("push_data", pushData.lsfcn)
            val intent = Intent(host, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_bundle", data)
            startActivity(intent)
        }
        // User supporter push:
        else if (pushData.ans.isNotEmpty()) {
            val data = android.os.Bundle().apply { putString("push_notification_intent_in_background", "push/Supporter") }
            data.putString("push_data", pushData.ans)
            val intent = Intent(host, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_bundle", data)
            startActivity(intent)
        }
        // User agency push:
        else if (pushData.anam.isNotEmpty()) {
            val data = android.os.Bundle().apply { putString("push_notification_intent_in_background", "push/Agency") }
            data.putString("push_data", pushData.anam)
            val intent = Intent(host, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_bundle", data)
            startActivity(intent)
        }
        // Open main screen:
        else {
            // When no routing field is set, the app falls back to the main screen in a cleared
            // task.
            openMainActivity()
        }
    }

}
