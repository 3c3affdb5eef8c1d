package co.renletia.c2live.livestream1.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ModelParcelCreator

data class ChannelMediaRelayPair(

    val first : ChannelMediaRelayInfo,
    val second : ChannelMediaRelayInfo

) : Parcelable {

    constructor() : this(ChannelMediaRelayInfo(), ChannelMediaRelayInfo())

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
        val CREATOR: Parcelable.Creator<ChannelMediaRelayPair> = ModelParcelCreator(2)
    }

}
