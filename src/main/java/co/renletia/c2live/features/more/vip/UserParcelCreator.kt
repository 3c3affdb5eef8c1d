package co.renletia.c2live.features.more.vip

import android.os.Parcel
import android.os.Parcelable

/** Parcel creator of [LiveStreamVIPUser]: the BaseUser fields, then coins, pointer, vipLevel, rank. */
class UserParcelCreator : Parcelable.Creator<LiveStreamVIPUser> {
    override fun createFromParcel(parcel: Parcel): LiveStreamVIPUser {
        val user = LiveStreamVIPUser()
        user.readFromParcel(parcel)
        user.coins = parcel.readInt()
        user.pointer = parcel.readString() ?: ""
        user.vipLevel = parcel.readInt()
        user.rank = parcel.readInt()
        return user
    }

    override fun newArray(size: Int): Array<LiveStreamVIPUser?> = arrayOfNulls(size)
}
