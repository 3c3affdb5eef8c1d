package co.renletia.c2live.util;

import android.location.Location;

import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;

public final class LocationHolder {

    @Nullable public FusedLocationProviderClient locationClient;
    @Nullable public LocationUpdateCallback locationCallback;
    @Nullable public LocationRequest locationRequest;
    @Nullable public Location lastLocation;
    @Nullable public Location currentLocation;

}
