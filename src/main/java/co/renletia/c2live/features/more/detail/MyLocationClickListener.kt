/*
 * Shows the device position on the account-location map when the my-location button is pressed. It
 * tries the helper's cached currentLocation first, then its lastLocation, and only when both are
 * null sends a getCurrentLocation request whose completion runs LocationCallback.
 */
package co.renletia.c2live.features.more.detail

import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import app.callback.SwitchCallback as LocationResultListener

class MyLocationClickListener(val activity: AccountSettingLocationMapActivity) : GoogleMap.OnMyLocationButtonClickListener {

    override fun onMyLocationButtonClick(): Boolean {
        val activity = activity
        // Without coarse location permission the click does nothing in this handler.
        if (ContextCompat.checkSelfPermission(activity.host, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            val locationHelper = activity.locationHelper
            val currentLocation = locationHelper.currentLocation
            if (currentLocation != null) {
                activity.showLocation(currentLocation.latitude, currentLocation.longitude)
            } else {
                val lastLocation = locationHelper.lastLocation
                if (lastLocation != null) {
                    activity.showLocation(lastLocation.latitude, lastLocation.longitude)
                } else {
                    val context = activity.host
                    val callback = LocationCallback(this, currentLocation, lastLocation)
                    if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        locationHelper.client.getCurrentLocation(102, null).addOnCompleteListener(LocationResultListener(28, locationHelper, callback))
                    }
                }
            }
        }
        // Returning false lets the map go on with its own my-location button behaviour after this
        // handler.
        return false
    }
}
