package co.renletia.c2live.livestream1.model

import android.os.Parcel
import android.os.Parcelable
import app.gift.model.ModelCreator

data class ChannelMediaRelayPair(

    @JvmField val first : ChannelMediaRelayInfo,
    @JvmField val second : ChannelMediaRelayInfo

) : Parcelable {

    constructor() : this(ChannelMediaRelayInfo(), ChannelMediaRelayInfo())

    /** The relayed guest (channel, token, profile, uid): [first]; [second] only carries the box's UI state. */
    val relayInfo: ChannelMediaRelayInfo get() = first

    /** Same as [first] (the slot's relay state). */
    val value: ChannelMediaRelayInfo get() = first

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        first.writeToParcel(dest, flags)
        second.writeToParcel(dest, flags)
    }

    companion object {

        // shared creator; the index selects the model type
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ChannelMediaRelayPair> = ModelCreator(2) as Parcelable.Creator<ChannelMediaRelayPair>
    }

}
