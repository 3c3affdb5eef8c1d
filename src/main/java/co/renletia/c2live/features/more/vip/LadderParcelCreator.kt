package co.renletia.c2live.features.more.vip

import android.os.Parcel
import android.os.Parcelable

/** Parcel creator of [LiveStreamVIPLadder]: timestamp, list id, first/last page flags (entries are not parcelled). */
class LadderParcelCreator : Parcelable.Creator<LiveStreamVIPLadder> {
    override fun createFromParcel(parcel: Parcel): LiveStreamVIPLadder {
        val ladder = LiveStreamVIPLadder()
        ladder.timestamp = parcel.readLong()
        ladder.listId = parcel.readString() ?: ""
        ladder.firstPage = parcel.readInt()
        ladder.lastPage = parcel.readInt()
        return ladder
    }

    override fun newArray(size: Int): Array<LiveStreamVIPLadder?> = arrayOfNulls(size)
}
