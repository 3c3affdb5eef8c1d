package co.renletia.c2live.features.standalone

import app.callbacks.SessionManager
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.entry.SignUpSSOEmailActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import android.content.Intent
import com.bumptech.glide.c_2
import core.AppContext
import network.ResponseCallback
import app.secure.CipherStore
import org.json.JSONObject

class DeepLinkResultCallback(
    val activity: DeepLinkActivity,
    val kind: Int
) : ResponseCallback {
    override fun onSuccess(response: Any?) {
        when (kind) {
            0 -> {
                val liveStream = LiveStreamInfo(0)
                liveStream.updateFromRoom(response as JSONObject)
                AppContext.container.currentStream = liveStream
                val uid = liveStream.publisher.user.userName
                val myUid = AppContext.profileStore.profile.user.userName
                if (uid.isNotBlank() && myUid.isNotBlank()) {
                    c_2.K(uid, myUid)
                }
                activity.startActivity(
                    Intent(activity.host, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("deeplink_type", "deeplink/livestream")
                )
            }
            1 -> {
                val uid = response as JSONObject
                activity.handled = false
                AppContext.profileStore.profile.parseUserProfile(uid)
                UserSession.getInstance().session.loadRewards(activity.host)
                UserSession.getInstance().session.loadGifts(activity.host, DeepLinkResultCallback(activity, 2))
            }
            2 -> {
                val profileStore = AppContext.profileStore
                val user = profileStore.profile
                if (user.user.isIncomplete()) {
                    val source = user.registrationSource
                    activity.host.startActivity(
                        Intent(activity.host, SignUpDetailActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("data", source)
                    )
                } else {
                    val registrationSource = user.registrationSource
                    if ((registrationSource == 4 || registrationSource == 3) && androidx.concurrent.futures.a_2.b(user.email) == 0) {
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
                    if (activity.handled) {
                        return
                    }
                    activity.handled = true
                    activity.showLoadingView()
                    CommonUtils.fetchSettingsData(activity.host, DeepLinkResultCallback(activity, 1))
                } else {
                    activity.openEntryScreen("")
                }
            }
        }
    }

    override fun onFailure(response: Any?, errorCode: Int, errorMessage: String) {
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
                    activity.showRetryView()
                    DeepLinkActivity.showGlobalDialog(errorCode, activity, errorMessage)
                }
            }
            2 -> {
                activity.showRetryView()
                DeepLinkActivity.showGlobalDialog(errorCode, activity, errorMessage)
            }
            else -> {
                activity.requestPending = false
                activity.showRetryView()
                if (errorCode != 10001) {
                    DeepLinkActivity.showGlobalDialog(errorCode, activity, errorMessage)
                }
            }
        }
    }
}
