/*
 * Holds the state of a two-player live battle: the battle id, channel, host and guest profiles,
 * messaging tokens and timestamps. Data arrives either through updateFromJson, which reads a
 * server JSON object and picks the host by channel name, or through copyFrom, which copies from
 * another instance. The object is sent between components as a Parcelable, with writeToParcel
 * setting the field order that the paired creator must read back. reset returns the core battle
 * fields to their starting values, and equals compares only the identity, profile and token
 * fields.
 */
package co.renletia.c2live.livestream1.model

import android.os.Parcel
import android.os.Parcelable


import app.gift.model.LiveStreamInfoBattleCreator

import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.CommonUtils

import kotlin.jvm.JvmField

import org.json.JSONObject

class LiveStreamInfoBattle() : FileManager(), Parcelable {

    @JvmField
    var battleId: Int = 0;

    @JvmField
    var channelName: String;

    @JvmField
    var hostProfile: Profile;

    @JvmField
    var guestProfile: Profile;

    @JvmField
    var flag: Boolean = false

    /** Battle kind as shown to the users, and whether the battle round already started. */
    @JvmField
    var battleTypeText: String = ""
    @JvmField
    var started: Boolean = false
    @JvmField
    val pendingItems: ArrayList<app.gift.model.TopGifter> = ArrayList()

    @JvmField
    var inBattle: Boolean;

    @JvmField
    var battleStatus: String;

    @JvmField
    var rtmToken: String;

    @JvmField
    var rtcToken: String;

    @JvmField
    var startTime: Long;

    @JvmField
    var endTime: Long;

    @JvmField
    var lastUpdateTime: Long;

    /**
     * Assigns the fields that are declared without an initializer, so every instance starts with
     * empty strings, zero times and fresh profiles.
     */
    init {
        battleId = 0
        channelName = ""
        hostProfile = Profile()
        guestProfile = Profile()
        inBattle = false
        battleStatus = ""
        rtmToken = ""
        rtcToken = ""
        startTime = 0
        endTime = 0
        lastUpdateTime = 0
    }

    /**
     * Copies the listed profile fields into this instance's existing Profile objects instead of
     * taking the source's references, so anything already holding hostProfile or guestProfile sees
     * the new values. flag, battleTypeText, started, pendingItems and any profile fields not
     * listed here are left as they were.
     */
    fun copyFrom(copyLiveStreamInfoBattle: LiveStreamInfoBattle) {
        battleId = copyLiveStreamInfoBattle.battleId
        channelName = copyLiveStreamInfoBattle.channelName
        inBattle = copyLiveStreamInfoBattle.inBattle
        hostProfile.channelName = copyLiveStreamInfoBattle.hostProfile.channelName
        hostProfile.userIdNumeric = copyLiveStreamInfoBattle.hostProfile.userIdNumeric
        hostProfile.user.displayName = copyLiveStreamInfoBattle.hostProfile.user.displayName
        hostProfile.user.userId = copyLiveStreamInfoBattle.hostProfile.user.userId
        hostProfile.user.photoUrl = copyLiveStreamInfoBattle.hostProfile.user.photoUrl
        hostProfile.wins = copyLiveStreamInfoBattle.hostProfile.wins
        hostProfile.lastUpdated = copyLiveStreamInfoBattle.hostProfile.lastUpdated
        hostProfile.gems = copyLiveStreamInfoBattle.hostProfile.gems
        guestProfile.channelName = copyLiveStreamInfoBattle.guestProfile.channelName
        guestProfile.userIdNumeric = copyLiveStreamInfoBattle.guestProfile.userIdNumeric
        guestProfile.user.displayName = copyLiveStreamInfoBattle.guestProfile.user.displayName
        guestProfile.user.userId = copyLiveStreamInfoBattle.guestProfile.user.userId
        guestProfile.user.photoUrl = copyLiveStreamInfoBattle.guestProfile.user.photoUrl
        guestProfile.wins = copyLiveStreamInfoBattle.guestProfile.wins
        guestProfile.lastUpdated = copyLiveStreamInfoBattle.guestProfile.lastUpdated
        guestProfile.gems = copyLiveStreamInfoBattle.guestProfile.gems
        battleStatus = copyLiveStreamInfoBattle.battleStatus
        rtmToken = copyLiveStreamInfoBattle.rtmToken
        rtcToken = copyLiveStreamInfoBattle.rtcToken
        startTime = copyLiveStreamInfoBattle.startTime
        endTime = copyLiveStreamInfoBattle.endTime
        lastUpdateTime = copyLiveStreamInfoBattle.lastUpdateTime
    }

    /** Counts the round's win for the player with [winnerUserId]. */
    fun applyWinner(winnerUserId: String) {
        // A blank id would otherwise match a profile whose userId is also blank.
        if (winnerUserId.isBlank()) return
        // The host is checked first, so if both players share the winner's id, only the host's
        // wins go up. An id that matches neither player changes nothing.
        if (hostProfile.user.userId == winnerUserId) {
            hostProfile.wins += 1
        } else if (guestProfile.user.userId == winnerUserId) {
            guestProfile.wins += 1
        }
    }

    fun getGuestProfile(): Profile {
        return guestProfile
    }

    fun isInBattle(): Boolean {
        return inBattle
    }

    fun getHostProfile(): Profile {
        return hostProfile
    }

    /**
     * Returns false outside a battle even when both profiles are filled in.
     */
    fun hasValidProfiles(): Boolean {
        return inBattle && !hostProfile.user.displayName.isBlank() && !hostProfile.user.userId.isBlank()
                && !guestProfile.user.displayName.isBlank() && !guestProfile.user.userId.isBlank()
    }

    /**
     * Updates only the fields whose keys are present and non-null, so keys left out of a partial
     * update keep their earlier values.
     */
    fun updateFromJson(
        data: JSONObject?
    ) {
        if (data == null || data.length() < 1) {
            return
        }

        // Only a value that converts to 1 sets inBattle to true; any other value clears it.
        if (!data.isNull("in_battle")) {
            inBattle = CommonUtils.toInt(0, data.opt("in_battle")) == 1
        }

        // This value is only used to work out which publisher is the host. It is not stored in
        // channelName.
        val currentChannelName = when (data.isNull("battle_channel_name")) {
            true -> ""
            else -> data.optString("battle_channel_name")
        }

        if (!data.isNull("battle_publishers")) {
            val battlePublishers = data.optJSONArray("battle_publishers")
            // At least two publishers are needed, and entries after the second are ignored. If
            // neither publisher's channel matches the battle channel, both profiles stay as they
            // were. For example, with battle channel "b" and publishers on channels "a" and "b",
            // the second publisher becomes the host and the first becomes the guest.
            if (battlePublishers != null && battlePublishers.length() > 1) {
                val firstProfileProfile = Profile()
                firstProfileProfile.parseLiveStream(battlePublishers.optJSONObject(0))

                val secondProfileProfile = Profile()
                secondProfileProfile.parseLiveStream(battlePublishers.optJSONObject(1))

                if (currentChannelName == firstProfileProfile.channelName) {
                    hostProfile = firstProfileProfile
                    guestProfile = secondProfileProfile
                } else if (currentChannelName == secondProfileProfile.channelName) {
                    hostProfile = secondProfileProfile
                    guestProfile = firstProfileProfile
                }
            }
        }

        if (!data.isNull("rtm_token")) {
            rtmToken = data.optString("rtm_token");
        }

        if (!data.isNull("rtc_token")) {
            rtcToken = data.optString("rtc_token");
        }
    }

    /**
     * Sets new Profile objects rather than clearing the old ones, so references taken before the
     * reset keep the old data. flag, battleTypeText, started and pendingItems are not touched.
     */
    fun reset() {
        battleId = 0;
        channelName = ""
        inBattle = false

        hostProfile = Profile()
        guestProfile = Profile()
        this.battleStatus = "";

        rtmToken = ""
        rtcToken = ""
        startTime = 0;
        endTime = 0;
        lastUpdateTime = 0;
    }

    fun setBattleId(battleId: Int) {
        this.battleId = battleId;
    }

    fun setChannelName(channelName: String) {
        this.channelName = channelName;
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime;
    }

    fun setLastUpdateTime(lastUpdateTime: Long) {
        this.lastUpdateTime = lastUpdateTime;
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime;
    }

    fun setBattleStatus(battleStatus: String) {
        this.battleStatus = battleStatus;
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Leaves out the timestamps, the profiles' wins and gems, and the extra state fields, so two
     * battles that differ only in those compare as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LiveStreamInfoBattle) {
            return false;
        }

        return battleId == other.battleId
                && channelName == other.channelName
                && inBattle == other.inBattle
                && hostProfile.user.displayName == other.hostProfile.user.displayName
                && hostProfile.user.userId == other.hostProfile.user.userId
                && guestProfile.user.displayName == other.guestProfile.user.displayName
                && guestProfile.user.userId == other.guestProfile.user.userId
                && battleStatus == other.battleStatus
                && rtmToken == other.rtmToken
                && rtcToken == other.rtcToken;
    }

    /**
     * Every instance returns the same hash. This stays consistent with equals, but all instances
     * fall into the same bucket of a hash-based collection.
     */
    override fun hashCode(): Int {
        return LiveStreamInfoBattle::class.java.hashCode()
    }

    /**
     * flag, battleTypeText, started and pendingItems are not written, so they do not survive
     * parcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(battleId);
        dest.writeString(channelName);

        dest.writeInt(if (inBattle) 1 else 0);
        dest.writeParcelable(hostProfile, flags);
        dest.writeParcelable(guestProfile, flags);
        dest.writeString(battleStatus);
        // The RTC token is written before the RTM token, the reverse of their field order. The
        // reader must use this same order.
        dest.writeString(rtcToken);
        dest.writeString(rtmToken);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(lastUpdateTime);
    }

    companion object {
        /**
         * Android finds this field by reflection when it reads the object back from a Parcel.
         */
        @JvmField
        val CREATOR = LiveStreamInfoBattleCreator()
    }
}
