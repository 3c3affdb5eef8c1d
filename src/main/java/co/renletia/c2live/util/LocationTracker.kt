package co.renletia.c2live.util

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

/**
 * Holds the fused location client of a location screen and the last fixes it answered:
 * [currentLocation] from a current-location request, [lastLocation] from the last known location.
 */
class LocationTracker(context: Context) {
    val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    var currentLocation: Location? = null
    var lastLocation: Location? = null
}
