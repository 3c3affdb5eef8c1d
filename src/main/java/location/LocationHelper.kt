package location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.listeners.ResultListener
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.OneShotLocationListener

/**
 * Coarse location for the sign-up screens: [startUpdates] asks the system for one fresh fix
 * ([locationListener] stops listening after it) and hands the last known position to
 * [callback] as `arrayOf(latitude, longitude)`.
 */
class LocationHelper(val activity: Activity) {

    @JvmField var locationManager: Any? = null
    @JvmField var locationListener: Any? = null
    @JvmField var callback: ResultListener? = null

    fun startUpdates() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) return
        val manager = (locationManager as LocationManager?)
            ?: (activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)
            ?: return
        locationManager = manager
        val listener = (locationListener as OneShotLocationListener?) ?: OneShotLocationListener(this)
        locationListener = listener
        try {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
            }
            val last: Location? = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            if (last != null) {
                callback?.onResult(arrayOf(last.latitude, last.longitude))
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    companion object {
        /** Whether the device's location setting is on. */
        @JvmStatic
        fun isLocationEnabled(): Boolean {
            val manager = BaseApp.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                ?: return false
            return manager.isLocationEnabled
        }

        /** A usable position: in range and not the 0,0 placeholder. */
        @JvmStatic
        fun isValidLocation(latitude: Double, longitude: Double): Boolean {
            if (latitude == 0.0 && longitude == 0.0) return false
            return latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0
        }

        /** "City, ST, Country" from the parts that are known. */
        @JvmStatic
        fun formatLocation(city: String?, stateCode: String?, country: String?): String {
            return listOf(city, stateCode, country)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ") { it!!.trim() }
        }
    }
}
