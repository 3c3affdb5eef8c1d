/*
 * Models an invitation to a live-stream battle, built from a server JSON object or left at its
 * defaults, and passed between Android components as a Parcelable. The JSON constructor copies
 * each key that is present and not null into the profile or the battle fields. hasRequiredFields
 * then checks that three of those strings are not blank. writeToParcel fixes the field order that
 * the CREATOR has to read back.
 */
package co.renletia.c2live.livestream1.model

import app.gift.model.LiveStreamInvitationCreator
import logging.LoggerHolder
import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class LiveStreamInvitation : LoggerHolder, Parcelable {

    /**
     * Not read by the JSON constructor, so it stays 0 unless a caller assigns it, but it is still
     * written to the parcel.
     */
    var requestId = 0

    var profile = BaseProfile()
    var battleType = 0
    var battleTypeText = ""
    @JvmField var rank = 0
    var userIdNumeric = 0
    var channelName = ""
    var myRtcTokenForOpponent = ""
    var opponentRtcTokenForMe = ""

    /**
     * Like requestId and rank, this is never read from JSON and only reaches the parcel if a
     * caller sets it.
     */
    var expiresAt = 0L

    constructor(json: JSONObject) {

        // An empty object returns here, so the profile keeps the values BaseProfile() gave it
        // rather than the blanks set below.
        if(json.length() < 1)
            return

        // Blank defaults make hasRequiredFields return false when userId or userName is missing or
        // null.
        this.profile.userId = ""
        this.profile.displayName = ""
        this.profile.photoUrl = ""

        if(!json.isNull("userId"))
        {
            this.profile.userId = json.optString("userId")
        }

        if(!json.isNull("userName"))
        {
            this.profile.displayName = json.optString("userName")
        }

        if(!json.isNull("userPhoto"))
        {
            this.profile.photoUrl = json.optString("userPhoto")
        }

        if(!json.isNull("vip"))
        {
            this.profile.vip = CommonUtils.toInt(0, json.optString("vip"))
        }

        if(!json.isNull("badge"))
        {
            this.profile.streamBadge = CommonUtils.toInt(0, json.optString("badge"))
        }

        if(!json.isNull("battle_type"))
        {
            this.battleType = CommonUtils.toInt(0, json.opt("battle_type"))
        }

        if(!json.isNull("battle_type_text"))
        {
            this.battleTypeText = json.optString("battle_type_text")
        }

        if(!json.isNull("user_id_numeric"))
        {
            this.userIdNumeric = CommonUtils.toInt(0, json.opt("user_id_numeric"))
        }

        if(!json.isNull("channel_name"))
        {
            this.channelName = json.optString("channel_name")
        }

        if(!json.isNull("my_rtc_token_for_opponent"))
        {
            this.myRtcTokenForOpponent = json.optString("my_rtc_token_for_opponent")
        }

        if(!json.isNull("opponent_rtc_token_for_me"))
        {
            this.opponentRtcTokenForMe = json.optString("opponent_rtc_token_for_me")
        }
    }

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    fun hasRequiredFields() : Boolean {
        // Trimming makes whitespace-only values count as missing, so a displayName of "  " fails
        // the check.
        return this.battleTypeText.trim().length > 0 && this.profile.userId.trim().length > 0 && this.profile.displayName.trim().length > 0
    }

    companion object {
        @JvmField val CREATOR = LiveStreamInvitationCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Reading must follow this exact order: profile, battleType, battleTypeText, rank,
        // requestId, userIdNumeric, the three strings, then expiresAt.
        dest.writeParcelable(this.profile, flags)
        dest.writeInt(this.battleType)
        dest.writeString(this.battleTypeText)
        dest.writeInt(this.rank)
        dest.writeInt(this.requestId)
        dest.writeInt(this.userIdNumeric)
        dest.writeString(this.channelName)
        dest.writeString(this.myRtcTokenForOpponent)
        dest.writeString(this.opponentRtcTokenForMe)
        dest.writeLong(this.expiresAt)

    }
}
