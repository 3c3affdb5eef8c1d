/*
 * Connects MainActivity to LiveStreamService. On connect it takes the service from the binder,
 * stores it on the activity and gives it the activity's listener, then notifies the activity. On
 * disconnect it drops the reference and clears the shared pipActive flag.
 */
package app.callbacks2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.livestream1.LiveStreamBinder
import co.renletia.c2live.utility.LiveStreamSessionManager

/**
 * Service connection of [kind] 0: MainActivity's binding to LiveStreamService.
 */
class ServiceBinding private constructor(val kind: Int, val target: Any) : ServiceConnection {

    /**
     * The public constructor fixes kind at 0, the only kind with behaviour.
     */
    constructor(activity: MainActivity) : this(0, activity)

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                val liveBinder = binder as LiveStreamBinder
                val service = liveBinder.service
                activity.liveStreamService = service
                // A binder without a service throws here. The listener is attached before
                // onLiveStreamServiceConnected, so the service can reach the activity during that
                // call.
                service!!.serviceListener = activity.serviceListener
                activity.onLiveStreamServiceConnected()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                activity.liveStreamService = null
                // Android calls this when the connection is lost, not after unbindService.
                LiveStreamSessionManager.getInstance().pipActive = false
            }
        }
    }
}
