package co.renletia.c2live.livestream1.battle

import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile

/**
 * One side of a battle: the host on that side ([side], as the stream's battle info holds it: round
 * points in lastUpdated, gems, wins), its user [profile], and the side's RTC uid ([giftId], the
 * numeric user id the side's video arrives with).
 */
class BattlePlayer {
    var side: Profile = Profile()
    var profile: BaseProfile = BaseProfile()

    /** The side's points this round. */
    val score: Int get() = side.lastUpdated.toInt()

    /** The gems the side collected. */
    val gems: Int get() = side.gems.toInt()

    /** The side's RTC uid (its numeric user id). */
    val giftId: Int get() = profile.userIdNumeric.toIntOrNull() ?: 0

    /** A new round starts from zero points. */
    fun reset() {
        side.lastUpdated = 0L
    }
}

/** Who started the battle ([host]) and who accepted it ([guest]). */
class BattleSides {
    var host: BaseProfile = BaseProfile()
    var guest: BaseProfile = BaseProfile()
}
