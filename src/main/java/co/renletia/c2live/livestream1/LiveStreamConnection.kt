/*
 * Links the activity to the bound LiveStreamService. On connect it takes the service out of the
 * binder, gives it to the activity and refreshes the fragments. On disconnect it clears that
 * reference.
 */
package co.renletia.c2live.livestream1

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class LiveStreamConnection(private val activity: LiveStreamActivity) : ServiceConnection {

    override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
        val service = (binder as LiveStreamBinder).service
        activity.liveStreamService = service
        activity.skipResume = true
        activity.refreshFragments()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        activity.liveStreamService = null
    }
}
