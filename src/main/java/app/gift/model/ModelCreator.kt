/*
 * Rebuilds app models from a Parcel through one Parcelable.Creator whose kind chooses the type: 0
 * BonusBot, 1 ChannelMediaRelayInfo, 2 ChannelMediaRelayPair, 3 CrossChannelMediaRelayInfo, 4
 * LiveStreamGift, and any other value LiveStreamInfo. Each branch reads primitives in a fixed
 * order and hands nested objects to those types' own CREATOR. newArray uses the same kind mapping,
 * so one instance serves both calls for its type.
 */
package app.gift.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.ChannelMediaRelayInfo
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair
import co.renletia.c2live.livestream1.model.CrossChannelMediaRelayInfo
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamInfoBattle

// ==================== CREATOR ====================
class ModelCreator(val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any {
        // Reads must follow the exact order and types the object was written with, because a
        // Parcel carries no field names, and one misplaced read shifts every later value. The
        // fallback LiveStreamInfo reads its constructor arguments left to right. Ints stand in for
        // booleans, with nonzero meaning true, and a null LiveStreamInfoBattle is replaced by a
        // new default one.
        return when (kind) {
            0 -> {
                // The string comes first in the parcel but is the last constructor argument; null
                // becomes "".
                val string = parcel.readString()
                // Each list is stored as its count followed by that many ints, so 2, 7, 9 reads as
                // [7, 9].
                val size = parcel.readInt()
                val list = ArrayList<Int>(size)
                repeat(size) { list.add(parcel.readInt()) }
                val size2 = parcel.readInt()
                val list2 = ArrayList<Int>(size2)
                repeat(size2) { list2.add(parcel.readInt()) }
                BonusBot(list, list2, string ?: "")
            }
            // Kotlin evaluates arguments left to right, so this argument order is the parcel
            // order, with the Profile's data read in the middle.
            1 -> ChannelMediaRelayInfo(parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readLong(), Profile.CREATOR.createFromParcel(parcel), parcel.readString(), parcel.readInt(), parcel.readInt())
            // The first and second relay infos are read back to back, in that order.
            2 -> ChannelMediaRelayPair(ChannelMediaRelayInfo.CREATOR.createFromParcel(parcel), ChannelMediaRelayInfo.CREATOR.createFromParcel(parcel))
            3 -> {
                val size = parcel.readInt()
                // The LinkedHashMap keeps the parcel's entry order. Each entry is an int key
                // followed by a pair, a repeated key keeps the last pair, and one more int follows
                // all the entries.
                val linkedHashMap = LinkedHashMap<Int, ChannelMediaRelayPair>(size)
                repeat(size) { linkedHashMap.put(parcel.readInt(), ChannelMediaRelayPair.CREATOR.createFromParcel(parcel)) }
                CrossChannelMediaRelayInfo(linkedHashMap, parcel.readInt())
            }
            4 -> {
                // The order of these statements is the parcel layout; every string read as null is
                // stored as "".
                val liveStreamGift = LiveStreamGift()
                liveStreamGift.id = parcel.readInt()
                liveStreamGift.v1Id = parcel.readInt()
                liveStreamGift.status = parcel.readInt()
                liveStreamGift.gender = parcel.readInt()
                liveStreamGift.tab = parcel.readInt()
                liveStreamGift.rank = parcel.readInt()
                liveStreamGift.name = parcel.readString() ?: ""
                liveStreamGift.article = parcel.readString() ?: ""
                liveStreamGift.setCoins(parcel.readInt())
                liveStreamGift.gems = parcel.readLong()
                liveStreamGift.assetType = parcel.readInt()
                liveStreamGift.thumbnailUrl = parcel.readString() ?: ""
                liveStreamGift.animationUrl = parcel.readString() ?: ""
                liveStreamGift.displayText = parcel.readString() ?: ""
                liveStreamGift.coinsText = parcel.readString() ?: ""
                liveStreamGift.resolvedThumbnail = parcel.readString() ?: ""
                liveStreamGift.animationFileUrl = parcel.readString() ?: ""
                liveStreamGift.audioAndroidUrl = parcel.readString() ?: ""
                liveStreamGift.random = parcel.readInt()
                liveStreamGift.vibrate = parcel.readInt()
                liveStreamGift.vibrateDuration = parcel.readLong()
                liveStreamGift.exclusiveCategory = parcel.readInt()
                liveStreamGift.exclusiveLevel = parcel.readInt()
                liveStreamGift.exclusiveName = parcel.readString() ?: ""
                liveStreamGift
            }
            else -> LiveStreamInfo(parcel.readInt() != 0, parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), Profile.CREATOR.createFromParcel(parcel), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt(), CrossChannelMediaRelayInfo.CREATOR.createFromParcel(parcel), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), (parcel.readParcelable<LiveStreamInfoBattle>(LiveStreamInfo::class.java.classLoader) ?: LiveStreamInfoBattle()), parcel.readString(), parcel.readInt() != 0, Profile.CREATOR.createFromParcel(parcel), parcel.readString(), parcel.readInt(), parcel.readLong(), parcel.readLong())
        }
    }

    /**
     * Returns null-filled arrays of the type createFromParcel builds for the same kind.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            0 -> arrayOfNulls<BonusBot>(size)
            1 -> arrayOfNulls<ChannelMediaRelayInfo>(size)
            2 -> arrayOfNulls<ChannelMediaRelayPair>(size)
            3 -> arrayOfNulls<CrossChannelMediaRelayInfo>(size)
            4 -> arrayOfNulls<LiveStreamGift>(size)
            else -> arrayOfNulls<LiveStreamInfo>(size)
        }
    }
}
