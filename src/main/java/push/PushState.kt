package push

import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callbacks2.MultiActionReceiver
import co.renletia.c2live.utility.BaseApp

/**
 * Push-notification registration state of the app (BaseApp.activityTracker).
 * PushService broadcasts [tokenRefreshAction] when Firebase hands out a new token; the receiver
 * registered here then fetches the token ([registered]) and sends it to the server once ([tokenSent], [inProgress]).
 * [lastNotificationTime] throttles in-app live-stream notifications.
 */
class PushState {
    val tokenRefreshAction: String = "co.renletia.c2live.PUSH_TOKEN_REFRESH"
    var registered = false
    var tokenSent = false
    var inProgress = false
    var lastNotificationTime = 0L
    val receiver = MultiActionReceiver(this, 6)

    init {
        try {
            LocalBroadcastManager.getInstance(BaseApp.instance)
                .registerReceiver(receiver, IntentFilter(tokenRefreshAction))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /** Whether the server holds a valid push token for this device. */
        @Volatile
        private var enabled = false

        @JvmStatic
        fun setPushEnabled(value: Boolean) {
            enabled = value
        }

        @JvmStatic
        fun isPushEnabled(): Boolean = enabled
    }
}
