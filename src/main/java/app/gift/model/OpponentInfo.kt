package app.gift.model

import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile

/**
 * A host in the pre-battle opponent / challenger lists and the battle invitation sent to them: their
 * profile, VIP badge and rank, a description line, the invitation's channel / tokens / expiry, and
 * [inviteState] (0 none, -1 being checked with the server, -2 invited).
 */
class OpponentInfo {
    @JvmField var profile: Profile = Profile()
    @JvmField var badge: Int = 0
    @JvmField var rank: Int = 0
    @JvmField var markerFlag: Int = 0
    @JvmField var description: String = ""
    @JvmField var inviteState: Int = 0
    @JvmField var channelName: String = ""
    @JvmField var requestId: String = ""
    @JvmField var userIdNumeric: Int = 0
    @JvmField var expiresAt: Long = 0L
    @JvmField var myRtcTokenForOpponent: String = ""
    @JvmField var opponentRtcTokenForMe: String = ""

    val user: BaseProfile get() = profile.user

    /** Battles the host won ("wins"); [winsText] is the row's line ("3 Wins"). */
    @JvmField var wins: Int = 0
    /** Gems the host received ("gems"). */
    @JvmField var gems: Long = 0L

    /** The opponents reply's names for the row fields: vip = [badge], stream_badge = [rank],
     *  is_moderator = [markerFlag], the wins line = [description]. */
    var vip: Int
        get() = badge
        set(value) { badge = value }
    var streamBadge: Int
        get() = rank
        set(value) { rank = value }
    var isModerator: Int
        get() = markerFlag
        set(value) { markerFlag = value }
    var winsText: String
        get() = description
        set(value) { description = value }
}
