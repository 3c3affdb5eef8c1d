/*
 * Holds one live-stream chat line, built from a JSON event, from the user's own profile, or by
 * copying another instance, and passed between Android components as a Parcelable. The JSON
 * constructor first fills the sender fields and then branches on "type" to set a numeric type
 * code, sometimes swapping the sender for a moderator or banned user. Constructing from JSON or a
 * profile writes the sender's VIP level into the shared UserSession map and reads followedIds from
 * it, so followed and hasVipLevel depend on session state and on the order in which lines are
 * built. writeToParcel and copyFrom each list every field and must be updated together when a
 * field is added.
 */
package co.renletia.c2live.livestream1

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import app.briromex.ParcelCreator
import java.net.URLDecoder
import org.json.JSONObject

class LiveChatStreamObject() : Parcelable {
    var key: String = ""
    var userId: String = ""
    var userName: String = ""
    var userPhoto: String = ""
    var userKey: String = ""
    var displayName: String = ""
    var photoUrl: String = ""
    var type: Int = 0
    var message: String = ""
    var extraInfo: String = ""
    var badge: Int = 0
    var vipLevel: Int = 0
    var briroMex: Int = 0
    var highlightColor: Int = 0
    var highlightAlpha: Float = 0f
    var followed: Boolean = false
    var hasVipLevel: Boolean = false
    var banned: Boolean = false
    var battleRole: Int = 0
    var sortOrder: Int = 0

    /**
     * When true, isValid accepts the line even with blank sender fields.
     */
    var flagged: Boolean = false

    val userKeyValue: String
        get() = userKey

    val badgeIcon: Int
        get() = when (badge) {
            3 -> R.drawable.cam_badge_blue
            1 -> R.drawable.cam_badge_none
            2 -> R.drawable.cam_badge_yellow
            else -> 0
        }

    fun isValid(): Boolean {
        // A flagged line passes without a sender; otherwise both id and name must be non-blank
        // after trimming, so a userId of "   " fails.
        if (flagged) return true
        return userId.trim().isNotEmpty() && userName.trim().isNotEmpty()
    }

    /** The gift-grant path's name for [isValid]: the line has a sender to show. */
    fun isReady(): Boolean = isValid()

    /** The sender's user id (the owner of the chat line). */
    val ownerId: String get() = userId

    fun isFlagged(): Boolean = flagged

    fun isFollowed(): Boolean = followed

    fun markAsBot() {
        // Uses the same code, 6, that the JSON constructor assigns to "bonus_bot" events.
        type = 6
    }

    fun flag() {
        flagged = true
    }

    override fun describeContents(): Int = 0

    /**
     * Field order and types here are the wire format: a reader must consume them in exactly this
     * sequence. Booleans travel as a byte, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(userPhoto)
        dest.writeInt(vipLevel)
        dest.writeInt(badge)
        dest.writeInt(briroMex)
        dest.writeString(userKey)
        dest.writeString(displayName)
        dest.writeString(photoUrl)
        dest.writeInt(type)
        dest.writeString(message)
        dest.writeByte(if (flagged) 1 else 0)
        dest.writeString(extraInfo)
        dest.writeInt(sortOrder)
        dest.writeByte(if (banned) 1 else 0)
        dest.writeByte(if (followed) 1 else 0)
        dest.writeByte(if (hasVipLevel) 1 else 0)
        dest.writeInt(battleRole)
        dest.writeInt(highlightColor)
        dest.writeFloat(highlightAlpha)
    }

    constructor(jObj: JSONObject) : this() {
        userId = jObj.optString("userId")
        userName = jObj.optString("userName")
        userPhoto = jObj.optString("userPhoto")
        // These three copies keep the original sender, because the "moderator" and "block"
        // branches below overwrite userId, userName and userPhoto but not these fields.
        userKey = userId
        displayName = userName
        photoUrl = userPhoto
        badge = CommonUtils.toInt(0, jObj.opt("badge"))
        vipLevel = CommonUtils.toInt(0, jObj.opt("vip"))
        // Side effect on shared session state: levels 1 to 5 are stored for this user and anything
        // else removes the entry, so vip 7 leaves vipLevel at 7 but clears the map entry.
        if (vipLevel in 1..5) {
            UserSession.getInstance().session.vipLevels[userId] = vipLevel
        } else {
            UserSession.getInstance().session.vipLevels.remove(userId)
        }
        briroMex = CommonUtils.toInt(0, jObj.opt("briroMex"))
        // Negative values are clamped, so -3 becomes 0.
        if (briroMex < 0) briroMex = 0
        // Content is URL-decoded; if decoding throws, the exception is swallowed and message stays
        // empty.
        try {
            if (!jObj.isNull("content")) {
                val content = jObj.optString("content")
                message = URLDecoder.decode(content, "UTF-8")
            }
        } catch (e: Exception) {
        }

        // A missing or unrecognised type falls to else and leaves type at its default of 0.
        when (jObj.optString("type")) {
            "moderator" -> {
                type = 5
                // For moderator events, followed comes from the payload's "isSet" flag rather than
                // from followedIds, and hasVipLevel is not set.
                followed = jObj.optBoolean("isSet", false)
                userId = jObj.optString("moderator_id")
                userName = jObj.optString("moderator_username")
                userPhoto = jObj.optString("moderator_image_url")
                // The VIP sync repeats for the moderator's id, because userId was just replaced.
                vipLevel = CommonUtils.toInt(0, jObj.opt("moderator_vip"))
                if (vipLevel in 1..5) {
                    UserSession.getInstance().session.vipLevels[userId] = vipLevel
                } else {
                    UserSession.getInstance().session.vipLevels.remove(userId)
                }
                message = CommonUtils.getShortName(17, userName, "") + " is now a mod"
            }

            "follow" -> {
                type = 0
                message = "Followed you"
                followed = UserSession.getInstance().session.followedIds.contains(userId)
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
            }

            "specialGift" -> {
                type = 1
                followed = UserSession.getInstance().session.followedIds.contains(userId)
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
            }

            "randomGift", "luckyGift" -> {
                type = 1
                try {
                    // optString gives "" for a missing key, which makes parseColor throw, so the
                    // catch resets to color 0 and alpha 1. An alpha of 1.5 is clamped to 1.
                    val colorHex = jObj.optString("chatHighlightColor")
                    highlightColor = Color.parseColor(colorHex)
                    highlightAlpha = CommonUtils.toDouble(jObj.opt("chatHighlightAlpha")).toFloat()
                        .coerceIn(0f, 1f)
                } catch (e: Exception) {
                    e.printStackTrace()
                    highlightColor = 0
                    highlightAlpha = 1f
                }
                followed = UserSession.getInstance().session.followedIds.contains(userId)
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
            }

            "gift" -> {
                type = 1
                try {
                    val colorHex = jObj.optString("chatHighlightColor")
                    highlightColor = Color.parseColor(colorHex)
                    highlightAlpha = CommonUtils.toDouble(jObj.opt("chatHighlightAlpha")).toFloat()
                        .coerceIn(0f, 1f)
                } catch (e: Exception) {
                    e.printStackTrace()
                    highlightColor = 0
                    highlightAlpha = 1f
                }
                followed = UserSession.getInstance().session.followedIds.contains(userId)
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
            }

            "join" -> {
                type = 2
                followed = UserSession.getInstance().session.followedIds.contains(userId)
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
            }

            "bonus_bot" -> {
                type = 6
            }

            "block" -> {
                type = 4
                // The sender's name is captured before userName is overwritten with the banned
                // user's name, so "Ann" banning "Bob" yields "Ann banned Bob".
                val bannedByName = userName
                userId = jObj.optString("banned_id")
                userName = jObj.optString("banned_username")
                userPhoto = jObj.optString("banned_image_url")
                banned = true
                followed = false
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
                message = "$bannedByName banned $userName"
            }

            "text" -> {
                type = 0
                followed = UserSession.getInstance().session.followedIds.contains(userId)
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
            }

            else -> {
                followed = UserSession.getInstance().session.followedIds.contains(userId)
                hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
            }
        }

        // battleRole is only changed when the key is present and non-null; otherwise it stays 0.
        if (!jObj.isNull("role_in_battle_mode")) {
            battleRole = CommonUtils.toInt(0, jObj.opt("role_in_battle_mode"))
        }
    }

    /**
     * Fills this instance in place as a type 2 line for the current user's own profile. The
     * message is set to the display name.
     */
    fun fromProfile(myProfile: Profile, battleRole: Int) {
        type = 2
        val userId = myProfile.user.userId
        val displayName = myProfile.user.displayName
        val photoUrl = myProfile.user.photoUrl
        this.userId = userId
        this.userName = displayName
        this.userPhoto = photoUrl
        this.userKey = userId
        this.displayName = displayName
        this.photoUrl = photoUrl
        this.badge = myProfile.user.streamBadge
        this.briroMex = myProfile.briroMex
        this.message = displayName
        this.battleRole = battleRole
        this.vipLevel = myProfile.vip
        // Sync runs before the lookups below, so hasVipLevel reflects the level just written: vip
        // 3 gives true, vip 0 gives false.
        if (vipLevel in 1..5) {
            UserSession.getInstance().session.vipLevels[userId] = vipLevel
        } else {
            UserSession.getInstance().session.vipLevels.remove(userId)
        }
        followed = UserSession.getInstance().session.followedIds.contains(userId)
        hasVipLevel = UserSession.getInstance().session.vipLevels.containsKey(userId)
    }

    /**
     * Overwrites every field, including flagged and key, with the values from o.
     */
    fun copyFrom(o: LiveChatStreamObject) {
        this.key = o.key
        this.userId = o.userId
        this.userName = o.userName
        this.userPhoto = o.userPhoto
        this.vipLevel = o.vipLevel
        this.badge = o.badge
        this.briroMex = o.briroMex
        this.userKey = o.userKey
        this.displayName = o.displayName
        this.photoUrl = o.photoUrl
        this.type = o.type
        this.message = o.message
        this.flagged = o.flagged
        this.extraInfo = o.extraInfo
        this.sortOrder = o.sortOrder
        this.banned = o.banned
        this.followed = o.followed
        this.hasVipLevel = o.hasVipLevel
        this.battleRole = o.battleRole
        this.highlightColor = o.highlightColor
        this.highlightAlpha = o.highlightAlpha
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<LiveChatStreamObject> =
            ParcelCreator<LiveChatStreamObject>(17) as Parcelable.Creator<LiveChatStreamObject>

        @JvmStatic
        fun getShortName3(name: String): String = CommonUtils.getShortName(24, name, "")
    }
}
