/*
 * Holds one VIP level's number, name and percentage as an immutable value and round-trips it
 * through a Parcel.
 */
package co.renletia.c2live.features.more.viplevel

import android.os.Parcel
import android.os.Parcelable

data class VipLevelDef(val level: Int, val name: String, val percentage: Double) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(level)
        dest.writeString(name)
        dest.writeDouble(percentage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipLevelDef> = object : Parcelable.Creator<VipLevelDef> {
            override fun createFromParcel(source: Parcel): VipLevelDef =
                VipLevelDef(source.readInt(), source.readString() ?: "", source.readDouble())

            override fun newArray(size: Int): Array<VipLevelDef?> = arrayOfNulls(size)
        }
    }
}
