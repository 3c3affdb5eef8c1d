package app.gift.model

import co.renletia.c2live.features.profile.model.BaseProfile

/**
 * One row of a top-gifters list: the gifter's profile, the gems they gifted, their badges, whether the
 * viewer follows them, and the row's selection / rank in the list.
 */
class ProfileSelection {
    var profile: BaseProfile = BaseProfile()
    var giftedGems: Long = 0L
    var isFollowing: Boolean = false
    var vip: Int = 0
    var streamBadge: Int = 0
    var isModerator: Int = 0
    var rank: Int = 0
    @JvmField
    var selected: Boolean = false
}
