package account

import callback.ActionCallback
import co.renletia.c2live.features.more.detail.LocationCallback

/**
 * Runs when the map screen's last-known-location request has answered (after the current-location
 * request found nothing): moves the map to that fix. [mode] 1 is the map's my-location button.
 */
class AccountLocationCallback(private val owner: LocationCallback, private val mode: Int) : ActionCallback {

    override fun invoke() {
        val activity = owner.listener.activity
        if (activity.isFinishing) return
        val location = activity.locationHelper.lastLocation ?: return
        activity.showLocation(location.latitude, location.longitude)
    }
}
