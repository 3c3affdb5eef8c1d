/*
 * Models one profile photo with an id, url, position, pointer and liked value, built from JSON,
 * copied from another instance, or written to a Parcel. The JSON and copy constructors first call
 * the no-argument constructor, so any field missing from the input keeps its empty-string or zero
 * default. Equality and hashing rest on photoId alone.
 */
package co.renletia.c2live.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import co.renletia.c2live.utility.CommonUtils;

import creators.ModelCreator;

import java.util.Objects;

import org.json.JSONObject;

public class ProfilePhoto implements Parcelable {
    public static final Creator<ProfilePhoto> CREATOR = new ModelCreator(25);
    public String photoId;
    public String url;
    public int position;
    public String pointer;
    public int liked;

    public ProfilePhoto() {
        this.photoId = "";
        this.url = "";
        this.position = 0;
        this.pointer = "";
        this.liked = 0;
    }

    public ProfilePhoto(JSONObject json) {
        this();

        // A null or empty JSON object leaves every field at its default.
        if (json == null || json.length() < 1) return;

        if (!json.isNull("photo_id")) {
            this.photoId = json.optString("photo_id");

            // Blank text such as "  " is stored as "", so later checks need only handle empty
            // strings.
            if (photoId == null || photoId.trim().isEmpty())
                this.photoId = "";
        }

        if (!json.isNull("url")) {
            this.url = json.optString("url");

            if (url == null || url.trim().isEmpty())
                this.url = "";
        }

        if (!json.isNull("pointer")) {
            this.pointer = json.optString("pointer");

            if (pointer == null || pointer.trim().isEmpty())
                this.pointer = "";
        }

        if (!json.isNull("position")) this.position = CommonUtils.toInt(0, json.opt("position"));

        if (!json.isNull("liked")) this.liked = CommonUtils.toInt(0, json.opt("liked"));
    }

    public ProfilePhoto(ProfilePhoto photo) {
        this();

        // A null source yields a photo with all default values.
        if (photo == null) return;

        this.photoId = photo.photoId;
        this.url = photo.url;
        this.position = photo.position;
        this.pointer = photo.pointer;
        this.liked = photo.liked;
    }

    public final boolean isValid() {
        return photoId != null && !photoId.trim().isEmpty() && url != null && !url.trim().isEmpty();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // An invalid photo equals nothing, not even itself, and url, position, pointer and liked
        // play no part: two valid photos with photoId "a" are equal even with different urls.
        if (!(obj instanceof ProfilePhoto) || !this.isValid())
            return false;

        ProfilePhoto ph = (ProfilePhoto) obj;

        if (!ph.isValid()) return false;

        return this.photoId.equals(ph.photoId);
    }

    @Override
    public final int hashCode() {
        // Uses only photoId, matching equals.
        return Objects.hash(this.photoId);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields go out as string, string, int, string, int, and anything reading this Parcel must
        // read them back in that same order.
        dest.writeString(this.photoId);
        dest.writeString(this.url);
        dest.writeInt(this.position);
        dest.writeString(this.pointer);
        dest.writeInt(this.liked);
    }

    // Creates an instance without the default field values.
    public ProfilePhoto(int ignored) {
    }
}
