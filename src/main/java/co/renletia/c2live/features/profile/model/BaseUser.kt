package co.renletia.c2live.features.profile.model

import android.os.Parcel
import android.os.Parcelable
import app.briromex.ParcelCreator

/**
 * The short user record lists carry (VIP ladder entries): id, first name, gender, photo and the
 * online / subscriber / validated / VIP flags as the server sends them (0 or 1).
 */
open class BaseUser : Parcelable {

    @JvmField var user_id: String = ""

    @JvmField var displayName: String = ""

    @JvmField var gender: String = ""

    @JvmField var photoUrl: String = ""

    @JvmField var isOnline: Int = 0

    @JvmField var showOnline: Int = 0

    @JvmField var isSubscriber: Int = 0

    @JvmField var isValidated: Int = 0

    @JvmField var vip: Int = 0

    fun setFirstName(name: String) {
        displayName = name
    }

    fun setGender(value: String) {
        gender = value
    }

    fun setUrl(url: String) {
        photoUrl = url
    }

    fun setOnline(value: Int) {
        isOnline = value
    }

    fun setShowOnline(value: Int) {
        showOnline = value
    }

    fun setIsSubscriber(value: Int) {
        isSubscriber = value
    }

    fun setIsValidated(value: Int) {
        isValidated = value
    }

    // Parcel order names (app.briromex.ParcelCreator kind 4 reads the fields in this order).
    var firstString: String?
        get() = user_id
        set(value) { user_id = value ?: "" }

    var secondString: String?
        get() = displayName
        set(value) { displayName = value ?: "" }

    var thirdString: String?
        get() = gender
        set(value) { gender = value ?: "" }

    var fourthString: String?
        get() = photoUrl
        set(value) { photoUrl = value ?: "" }

    var firstInt: Int
        get() = isOnline
        set(value) { isOnline = value }

    var secondInt: Int
        get() = showOnline
        set(value) { showOnline = value }

    var thirdInt: Int
        get() = isSubscriber
        set(value) { isSubscriber = value }

    var fourthInt: Int
        get() = isValidated
        set(value) { isValidated = value }

    var fifthInt: Int
        get() = vip
        set(value) { vip = value }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(displayName)
        parcel.writeString(gender)
        parcel.writeString(photoUrl)
        parcel.writeInt(isOnline)
        parcel.writeInt(showOnline)
        parcel.writeInt(isSubscriber)
        parcel.writeInt(isValidated)
        parcel.writeInt(vip)
    }

    /** Reads the fields [writeToParcel] wrote (used by subclasses' creators). */
    fun readFromParcel(parcel: Parcel) {
        user_id = parcel.readString() ?: ""
        displayName = parcel.readString() ?: ""
        gender = parcel.readString() ?: ""
        photoUrl = parcel.readString() ?: ""
        isOnline = parcel.readInt()
        showOnline = parcel.readInt()
        isSubscriber = parcel.readInt()
        isValidated = parcel.readInt()
        vip = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator<BaseUser>(4)
    }
}
