/*
 * Extends BaseUser with coins, VIP level, rank and a pointer string, and parcels them after the
 * base fields.
 */
package co.renletia.c2live.features.more.vip

import co.renletia.c2live.features.more.vip.UserParcelCreator
import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.features.profile.model.BaseUser

class LiveStreamVIPUser : BaseUser(), Parcelable {

    var coins = 0

    var vipLevel = 0

    var rank = 0

    var pointer: String = ""

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base fields come first, then coins, pointer, vipLevel and rank; a reader has to
        // follow this same order.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(coins)
        parcel.writeString(pointer)
        parcel.writeInt(vipLevel)
        parcel.writeInt(rank)
    }

    companion object {

        @JvmField
        val CREATOR = UserParcelCreator()
    }
}
