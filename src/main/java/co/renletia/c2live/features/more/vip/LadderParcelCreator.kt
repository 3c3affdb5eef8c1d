package co.renletia.c2live.features.more.vip

import android.os.Parcel
import android.os.Parcelable

/** Parcel creator of [LiveStreamVIPLadder]: timestamp, list id, first/last page flags, then its users and vips. */
class LadderParcelCreator : Parcelable.Creator<LiveStreamVIPLadder> {
    override fun createFromParcel(parcel: Parcel): LiveStreamVIPLadder {
        val ladder = LiveStreamVIPLadder()
        ladder.timestamp = parcel.readLong()
        ladder.listId = parcel.readString() ?: ""
        ladder.firstPage = parcel.readInt()
        ladder.lastPage = parcel.readInt()
        parcel.readTypedList(ladder.users, LiveStreamVIPUser.CREATOR)
        parcel.readTypedList(ladder.vips, LiveStreamVIPUser.CREATOR)
        return ladder
    }

    override fun newArray(size: Int): Array<LiveStreamVIPLadder?> = arrayOfNulls(size)
}
