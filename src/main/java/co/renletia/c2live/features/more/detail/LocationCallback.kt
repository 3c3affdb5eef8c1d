/*
 * Runs when a current-location request completes. If a lastLocation was passed in, it shows that
 * on the map. Otherwise, if coarse location is granted, it asks the location client for its last
 * known location and hands the result to AccountLocationCallback.
 */
package co.renletia.c2live.features.more.detail

import android.location.Location
import androidx.core.content.ContextCompat
import account.AccountLocationCallback
import callback.ActionCallback
import app.callback.SwitchCallback as LocationResultListener

class LocationCallback(val listener: MyLocationClickListener, val lastLocation: Location?, val fallbackLocation: Location?) : ActionCallback {

    override fun invoke() {
        val activity = listener.activity
        val lastLocation = lastLocation
        if (lastLocation != null) {
            activity.showLocation(lastLocation.latitude, lastLocation.longitude)
            return
        }
        val locationHelper = activity.locationHelper
        val context = activity.host
        val callback = AccountLocationCallback(this, 1)
        // A result of 0 means the permission is granted; without it, this call does nothing.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            locationHelper.client.lastLocation.addOnCompleteListener(LocationResultListener(29, locationHelper, callback))
        }
    }
}
