package co.renletia.c2live.features.more.topgifters

import android.content.Context
import app.api.ResultCallback2
import co.renletia.c2live.features.more.detail.ResponseCallback
import co.renletia.c2live.features.standalone.WebActivity
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Holds the screen or object ([target]) a reply or a choice belongs to; [kind] says which:
 * 0 the top gifters screen a time filter sheet updates, 1 a web page waiting for the user's
 * ids, 2 the app's startup notification count, 3 a device settings request's callback (reply parsed by
 * ResponseCallback's settings branch, kind 14).
 * As a raw reply callback it hands the reply, parsed, to [ResponseCallback].
 */
class ParentHolder(@JvmField val target: Any?, @JvmField val kind: Int) : ResultCallback2 {

    override fun onResponse(response: String) {
        when (kind) {
            1 -> {
                val activity = target as WebActivity
                if (activity.isFinishing) return
                FileManager.handleResponse(activity, response, ResponseCallback(this, 6))
            }
            2 -> { // the heartbeat's notification count: the request is over, the next beat asks again
                (target as co.renletia.c2live.utility.BaseApp).hasLaunched = false
                FileManager.handleResponse(target as? Context, response, ResponseCallback(this, 9))
            }
            3 -> { // device/settings: the request is over; ResponseCallback's settings branch applies the reply, then hands it to fetchDeviceSettings' callback (target)
                co.renletia.c2live.utility.CommonUtils.deviceSettingsSending = false
                FileManager.handleResponse(response, ResponseCallback(this, 14))
            }
            else -> {}
        }
    }
}
