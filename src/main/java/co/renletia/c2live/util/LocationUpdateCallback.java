package co.renletia.c2live.util;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/** Location updates of a {@link LocationHolder}: keeps its current and last known location. */
public class LocationUpdateCallback extends LocationCallback {
    public final LocationHolder holder;

    public LocationUpdateCallback(LocationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        if (result == null) {
            return;
        }
        Location location = result.getLastLocation();
        if (location != null) {
            holder.lastLocation = holder.currentLocation != null ? holder.currentLocation : location;
            holder.currentLocation = location;
        }
    }
}
