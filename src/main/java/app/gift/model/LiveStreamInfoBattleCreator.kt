/*
 * Rebuilds a LiveStreamInfoBattle from a Parcel by reading its fields one after another, replacing
 * null strings with empty ones and null profiles with new Profile objects.
 */
package app.gift.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamInfoBattle

class LiveStreamInfoBattleCreator : Parcelable.Creator<LiveStreamInfoBattle> {
    override fun createFromParcel(`in`: Parcel): LiveStreamInfoBattle {
        return LiveStreamInfoBattle().apply {
            // Reads must match the order and types the object was written in, since a single
            // mismatch shifts every later field.
            battleId = `in`.readInt()
            channelName = `in`.readString() ?: ""
            // Only the value 1 reads as true.
            inBattle = `in`.readInt() == 1
            hostProfile = `in`.readParcelable(Profile::class.java.classLoader) ?: Profile()
            guestProfile = `in`.readParcelable(Profile::class.java.classLoader) ?: Profile()
            battleStatus = `in`.readString() ?: ""
            rtmToken = `in`.readString() ?: ""
            rtcToken = `in`.readString() ?: ""
            startTime = `in`.readLong()
            endTime = `in`.readLong()
            lastUpdateTime = `in`.readLong()
        }
    }

    override fun newArray(size: Int): Array<LiveStreamInfoBattle?> {
        return arrayOfNulls<LiveStreamInfoBattle>(size)
    }
}
