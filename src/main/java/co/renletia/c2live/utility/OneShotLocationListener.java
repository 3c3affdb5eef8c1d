package co.renletia.c2live.utility;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import location.LocationHelper;

public final class OneShotLocationListener implements LocationListener {

    public final LocationHelper owner;

    public OneShotLocationListener(LocationHelper owner) {
        this.owner = owner; // Store the reference to the owning LocationHelper instance
    }

    @Override
    public final void onLocationChanged(@NonNull Location location) {
        // Once a location is received, remove updates to stop further callbacks
        LocationManager locationManager = (LocationManager) this.owner.locationManager;
        if (locationManager != null) {
            // Effectively stop listening for further location changes
            locationManager.removeUpdates((LocationListener) this);
        }
    }

    @Override
    public void onProviderDisabled(@NonNull String s) {
        // When a provider is disabled, remove location updates from this listener
        LocationManager locationManager = (LocationManager) this.owner.locationManager;
        if (locationManager != null) {
            locationManager.removeUpdates((LocationListener) this);
        }
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        // No action needed when a provider is enabled for one-shot listener
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // No action needed for status changes in one-shot listener
    }
}
