package creators;

import android.os.Parcel;
import android.os.Parcelable;

import co.renletia.c2live.ModelClasses.AppLocation;
import co.renletia.c2live.ModelClasses.Interest;
import co.renletia.c2live.ModelClasses.ProfilePhoto;

// Parcelable.Creator shared by the ModelClasses models; kind picks the model (the kinds the models pass).
public final class ModelCreator implements Parcelable.Creator {
    public final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 21: {
                AppLocation location = new AppLocation(0);
                location.id = in.readString();
                location.name = in.readString();
                location.placeId = in.readString();
                location.address = in.readString();
                location.region = in.readString();
                location.primary = in.readInt() != 0;
                location.city = in.readString();
                location.latitude = in.readDouble();
                location.longitude = in.readDouble();
                location.kind = in.readInt();
                return location;
            }
            case 24: {
                Interest interest = new Interest();
                interest.label = in.readString();
                interest.selected = in.readByte() != 0;
                return interest;
            }
            default: {
                ProfilePhoto photo = new ProfilePhoto(0);
                photo.photoId = in.readString();
                photo.url = in.readString();
                photo.position = in.readInt();
                photo.pointer = in.readString();
                photo.liked = in.readInt();
                return photo;
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 21:
                return new AppLocation[size];
            case 24:
                return new Interest[size];
            default:
                return new ProfilePhoto[size];
        }
    }
}
