package app.callbacks2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.livestream1.LiveStreamBinder
import co.renletia.c2live.utility.LiveStreamSessionManager
import com.google.android.play.core.integrity.c_2
import com.google.android.play.integrity.internal.a_2
import com.google.android.play.integrity.internal.b_2

/**
 * Service connection whose behaviour is selected by [kind]:
 *   0 = MainActivity — LiveStreamService binding
 *   1 = Play Integrity service binding, posted to the owner's handler
 */
class ServiceBinding private constructor(val kind: Int, val target: Any) : ServiceConnection {

    constructor(impl: b_2) : this(1, impl)
    constructor(activity: MainActivity) : this(0, activity)

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                val liveBinder = binder as LiveStreamBinder
                val service = liveBinder.service
                activity.liveStreamService = service
                service!!.serviceListener = activity.serviceListener
                activity.onLiveStreamServiceConnected()
            }
            else -> {
                val impl = target as b_2
                impl.b.b("ServiceConnectionImpl.onServiceConnected(%s)", name)
                val threadZ = c_2(this, binder)
                impl.a().post(threadZ)
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                activity.liveStreamService = null
                LiveStreamSessionManager.getInstance().pipActive = false
            }
            else -> {
                val impl = target as b_2
                impl.b.b("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                val threadZ = a_2(this)
                impl.a().post(threadZ)
            }
        }
    }
}
