package co.renletia.c2live.livestream1.battle

import co.renletia.c2live.features.profile.model.BaseProfile

/**
 * One side of a battle: the host on that side, the score (gifted points) and gems collected this
 * round, and the id of the last gift level reached.
 */
class BattlePlayer {
    var profile: BaseProfile = BaseProfile()
    var score: Int = 0
    var gems: Int = 0
    var giftId: Int = 0

    fun reset() {
        score = 0
        gems = 0
        giftId = 0
    }
}

/** Who started the battle ([host]) and who accepted it ([guest]). */
class BattleSides {
    var host: BaseProfile = BaseProfile()
    var guest: BaseProfile = BaseProfile()
}
