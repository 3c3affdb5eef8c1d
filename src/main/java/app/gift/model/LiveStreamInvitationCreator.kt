/*
 * Rebuilds a LiveStreamInvitation from a Parcel by reading its fields in a fixed sequence,
 * replacing a null profile or string with an empty default.
 */
package app.gift.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.livestream1.model.LiveStreamInvitation

class LiveStreamInvitationCreator : Parcelable.Creator<LiveStreamInvitation> {
    /**
     * Parcel reads are positional, so this order and these types must match the writer's exactly,
     * or every later field shifts.
     */
    override fun createFromParcel(`in`: Parcel): LiveStreamInvitation {
        val invitation = LiveStreamInvitation()
        // A null profile becomes a fresh BaseProfile instead.
        invitation.profile =
            `in`.readParcelable(BaseProfile::class.java.classLoader) ?: BaseProfile()
        invitation.battleType = `in`.readInt()
        invitation.battleTypeText = `in`.readString() ?: ""
        invitation.rank = `in`.readInt()
        invitation.requestId = `in`.readInt()
        invitation.userIdNumeric = `in`.readInt()
        invitation.channelName = `in`.readString() ?: ""
        invitation.myRtcTokenForOpponent = `in`.readString() ?: ""
        invitation.opponentRtcTokenForMe = `in`.readString() ?: ""
        invitation.expiresAt = `in`.readLong()
        return invitation
    }

    override fun newArray(size: Int): Array<LiveStreamInvitation?> {
        // Slots stay null until filled.
        return arrayOfNulls<LiveStreamInvitation>(size)
    }
}
