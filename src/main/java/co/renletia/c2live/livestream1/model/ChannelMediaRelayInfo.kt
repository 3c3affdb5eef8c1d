/*
 * Holds one relay participant's channel, token, profile and UI status, and passes it between
 * Android components as a Parcelable. writeToParcel fixes the field order, and reading back is
 * left to the shared ModelCreator in the companion.
 */
package co.renletia.c2live.livestream1.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.features.profile.model.Profile
import app.gift.model.ModelCreator

class ChannelMediaRelayInfo(

    @JvmField var userId:String,
    @JvmField var uid:Int,
    @JvmField var channelName:String,
    @JvmField var rtcToken:String,
    @JvmField var timestamp:Long,
    @JvmField var profile: Profile,
    @JvmField var uiState:String,
    @JvmField var status: Int,
    @JvmField var index: Int

) : Parcelable {

    /**
     * The no-argument form starts with empty strings, zero ids and a fresh Profile, and counts as
     * active.
     */
    constructor() : this("", 0, "", "", 0L, Profile(), "", STATUS_ACTIVE, 0)

    fun isActive(): Boolean {
       return status == STATUS_ACTIVE
    }

    /**
     * Copies values into the existing profile instead of replacing it, so other holders of that
     * profile reference see the updates. Profile fields not listed keep their old values.
     */
    fun copyFrom(o: ChannelMediaRelayInfo) {

        userId = o.userId
        uid = o.uid
        channelName = o.channelName
        rtcToken = o.rtcToken
        timestamp = o.timestamp
        profile.user.userId = o.profile.user.userId
        profile.userIdNumeric = o.profile.userIdNumeric
        profile.user.userIdNumeric = o.profile.user.userIdNumeric
        profile.user.displayName = o.profile.user.displayName
        profile.user.photoUrl = o.profile.user.photoUrl
        profile.vip = o.profile.vip
        profile.user.vip = o.profile.user.vip
        profile.user.streamBadge = o.profile.user.streamBadge
        profile.channelName = o.profile.channelName
        uiState = o.uiState
        status = o.status
        index = o.index

    }

    fun isLiveOrAccepted() : Boolean{

        // This is a substring match, so any state containing either word counts; for example,
        // "live_pending" also returns true.
        if(uiState.contains("live") || uiState.contains("accepted"))
            return true

        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeInt(uid)
        dest.writeString(channelName)
        dest.writeString(rtcToken)
        dest.writeLong(timestamp)
        // Profile writes itself inline, so its data sits between timestamp and uiState in the
        // parcel.
        profile.writeToParcel(dest, flags)
        dest.writeString(uiState)
        dest.writeInt(status)
        dest.writeInt(index)
    }

    companion object {

        const val STATUS_ACTIVE:Int = 1

        // shared creator; the index selects the model type
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ChannelMediaRelayInfo> = ModelCreator(1) as Parcelable.Creator<ChannelMediaRelayInfo>
    }
}
