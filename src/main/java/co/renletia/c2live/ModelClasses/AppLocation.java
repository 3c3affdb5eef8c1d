/*
 * Holds one place record as a Parcelable value with ten public fields. The no-arg constructor
 * fills the strings with empty text, the coordinates with -10000 and kind with 0, and equals and
 * hashCode work field by field. writeToParcel writes the fields in declaration order, with primary
 * as an int, and the ModelCreator(21) CREATOR is the reading side. A second set of accessors
 * exposes placeId, address, region, city, primary and kind under the location reply's names, so
 * getState reads placeId and getCountryName reads city.
 */
package co.renletia.c2live.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

import creators.ModelCreator;

public class AppLocation implements Parcelable {
    /**
     * Android finds this static field by name when it unmarshals an AppLocation, so it must keep
     * the name CREATOR.
     */
    public static final Creator<AppLocation> CREATOR = new ModelCreator(21);
    public String id;
    public String name;
    public String placeId;
    public String address;
    public String region;
    public boolean primary;
    public String city;
    public double latitude;
    public double longitude;
    public int kind;

    public AppLocation() {
        this.id = "";
        this.name = "";
        this.placeId = "";
        this.address = "";
        this.region = "";
        this.primary = false;
        this.city = "";
        // -10000 lies outside the valid ranges of -90..90 for latitude and -180..180 for
        // longitude.
        this.latitude = -10000;
        this.longitude = -10000;
        this.kind = 0;
    }

    public AppLocation(String name, String address, String city, double latitude, double longitude, int kind) {
        this();

        // A null or blank argument keeps the empty-string default, so a name of "  " leaves name
        // as "". Coordinates and kind are copied as given, with no check.
        if (name != null && !name.trim().isEmpty())
            this.name = name;

        if (address != null && !address.trim().isEmpty())
            this.address = address;

        if (city != null && !city.trim().isEmpty())
            this.city = city;

        this.latitude = latitude;
        this.longitude = longitude;
        this.kind = kind;
    }

    // Creates an instance without the default field values.
    public AppLocation(int ignored) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppLocation))
            return false;

        AppLocation l = (AppLocation) obj;

        // The argument's strings must be non-null, because equals is called on them. The int
        // constructor leaves them null. The doubles are compared with ==, so a NaN coordinate
        // never matches, and 0.0 matches -0.0.
        return l.id.equals(this.id)
                && l.name.equals(this.name)
                && l.placeId.equals(this.placeId)
                && l.address.equals(this.address)
                && l.region.equals(this.region)
                && l.primary == this.primary
                && l.city.equals(this.city)
                && l.latitude == this.latitude
                && l.longitude == this.longitude
                && l.kind == this.kind;
    }

    @Override
    public final int hashCode() {
        // Hashes the same ten fields that equals compares, boxing primary, the coordinates and
        // kind.
        return ObjectsCompat.hash(id, name, placeId, address, region, primary, city, latitude, longitude, kind);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. Adding or reordering a write would shift every
        // later read in the creator.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.placeId);
        dest.writeString(this.address);
        dest.writeString(this.region);
        // The boolean goes out as an int, 1 for true and 0 for false, so the reader must use
        // readInt for it.
        dest.writeInt(this.primary ? 1 : 0);
        dest.writeString(this.city);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.kind);
    }

    // The location reply's names for the fields above (location/get, profile location):
    // id = place id, name = city, placeId = state, address = state code, region = country,
    // primary = dependable (the city is certain), city = country name, kind = location type (1 = automatic).
    public final String getState() {
        return this.placeId;
    }

    public final void setState(String state) {
        this.placeId = state;
    }

    public final String getStateCode() {
        return this.address;
    }

    public final void setStateCode(String stateCode) {
        this.address = stateCode;
    }

    public final String getCountry() {
        return this.region;
    }

    public final void setCountry(String country) {
        this.region = country;
    }

    public final String getCountryName() {
        return this.city;
    }

    public final void setCountryName(String countryName) {
        this.city = countryName;
    }

    public final boolean getDependable() {
        return this.primary;
    }

    public final void setDependable(boolean dependable) {
        this.primary = dependable;
    }

    public final int getLocationType() {
        return this.kind;
    }

    public final void setLocationType(int locationType) {
        this.kind = locationType;
    }
}
