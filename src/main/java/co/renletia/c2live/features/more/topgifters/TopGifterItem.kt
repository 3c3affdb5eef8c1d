/*
 * Holds one gifter row's display and follow data along with its publisher profile, and maps the
 * numeric stream badge code to a drawable. withFollowing keeps the id, so its copy can be passed
 * straight to TopGifterAdapter.updateItem.
 */
package co.renletia.c2live.features.more.topgifters

import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.BaseProfile as Publisher

data class TopGifterItem(
    val id: String,
    val name: String,
    val handle: String,
    val profileUrl: String,
    val rank: Int,
    val giftCount: Int,
    val vipLevel: Int,
    val streamBadge: Int,
    val isFollowing: Boolean,
    val isLive: Boolean,
    val publisher: Publisher,
    val gemsValue: Long,
    val isSpotlight: Boolean
) {
    /**
     * Codes 1 to 3 each pick a top-spot drawable, and any other code gives 0, which the adapter
     * treats as no badge.
     */
    val streamBadgeRes: Int
        get() = when (streamBadge) {
            1 -> R.drawable.ic_well_known_top_spot_three_g_2
            2 -> R.drawable.ic_well_known_top_spot_four_g_2
            3 -> R.drawable.ic_well_known_top_spot_two_g
            else -> 0
        }

    /** The same entry with the follow state set to [following]. */
    fun withFollowing(following: Boolean): TopGifterItem = copy(isFollowing = following)
}
