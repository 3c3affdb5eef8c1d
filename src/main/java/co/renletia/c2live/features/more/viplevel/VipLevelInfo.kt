/*
 * Holds a VIP status snapshot: rank, coins, the current and next level with their coin values,
 * timing values, two flags, chart URLs and the list of level definitions. The Parcel order of
 * writeToParcel and createFromParcel follows the constructor order. The defaults give an empty
 * snapshot when fields are omitted.
 */
package co.renletia.c2live.features.more.viplevel

import android.os.Parcel
import android.os.Parcelable

data class VipLevelInfo(
    var listId: String = "",
    var rank: Int = 0,
    var coins: Long = 0,
    var level: Int = 0,
    var nextLevel: Int = 0,
    var nextLevelCoins: Long = 0,
    var nextLevelCoinsRequired: Long = 0,
    var canLevelUp: Boolean = false,
    var levelTs: Long = 0,
    var levelTtl: Long = 0,
    var serverTs: Long = 0,
    var pendingItemsVip: Int = 0,
    var showVipAccessCode: Boolean = false,
    var rewardsChartUrl: String = "",
    var rewardsChartUrlFormatted: String = "",
    var vipLevels: List<VipLevelDef> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(listId)
        dest.writeInt(rank)
        dest.writeLong(coins)
        dest.writeInt(level)
        dest.writeInt(nextLevel)
        dest.writeLong(nextLevelCoins)
        dest.writeLong(nextLevelCoinsRequired)
        // Booleans are stored as 1 or 0 and read back with == 1, so any other int reads as false.
        dest.writeInt(if (canLevelUp) 1 else 0)
        dest.writeLong(levelTs)
        dest.writeLong(levelTtl)
        dest.writeLong(serverTs)
        dest.writeInt(pendingItemsVip)
        dest.writeInt(if (showVipAccessCode) 1 else 0)
        dest.writeString(rewardsChartUrl)
        dest.writeString(rewardsChartUrlFormatted)
        // Each VipLevelDef is written through its own writeToParcel and read back with
        // VipLevelDef.CREATOR.
        dest.writeTypedList(vipLevels)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipLevelInfo> = object : Parcelable.Creator<VipLevelInfo> {
            // Arguments are positional, so each read must match both the constructor order and the
            // write order. A new field must go at the same position in all three places. A null
            // string becomes "", and a null list becomes emptyList().
            override fun createFromParcel(source: Parcel): VipLevelInfo = VipLevelInfo(
                source.readString() ?: "", source.readInt(), source.readLong(), source.readInt(),
                source.readInt(), source.readLong(), source.readLong(), source.readInt() == 1,
                source.readLong(), source.readLong(), source.readLong(), source.readInt(),
                source.readInt() == 1, source.readString() ?: "", source.readString() ?: "",
                source.createTypedArrayList(VipLevelDef.CREATOR) ?: emptyList()
            )

            override fun newArray(size: Int): Array<VipLevelInfo?> = arrayOfNulls(size)
        }
    }
}
