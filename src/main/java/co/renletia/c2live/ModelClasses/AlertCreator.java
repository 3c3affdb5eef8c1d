/*
 * Rebuilds a PushNotificationObject.PushAlert from a Parcel by reading title and then body as
 * strings. It also supplies typed PushAlert arrays for Parcelable array unmarshalling.
 */
package co.renletia.c2live.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

public final class AlertCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        PushNotificationObject.PushAlert alert = new PushNotificationObject.PushAlert();
        alert.title = "";
        alert.body = "";

        // These reads replace the empty-string defaults at once. A null written into the parcel
        // comes back as null here.
        alert.title = in.readString();
        alert.body = in.readString();

        return alert;
    }

    @Override
    public final Object[] newArray(int size) {
        return new PushNotificationObject.PushAlert[size];
    }
}
