package model

import co.renletia.c2live.features.profile.model.BaseProfile
import org.json.JSONObject

/** One entry of the signed-in user's top gifters list: the gifter and what they gave. */
data class TopGifter(
    val user: BaseProfile,
    val rank: Int,
    val totalGems: Long,
    val vipLevel: Int,
    val streamBadge: Int,
    val isFollowing: Boolean,
    val isLive: Boolean,
    val isSpotlight: Boolean,
    val isBlocked: Boolean = false
) {
    companion object {
        /** [item] with its follow state set to [following] (a follow/unfollow broadcast). */
        @JvmStatic
        fun withFollowing(item: TopGifter, following: Boolean): TopGifter = item.copy(isFollowing = following)

        /** Reads one entry of a top gifters reply ("users"); [rank] is its place in the list. */
        @JvmStatic
        fun fromJson(json: JSONObject, rank: Int): TopGifter {
            val user = BaseProfile()
            user.updateFromJson(json)
            return TopGifter(
                user = user,
                rank = json.optInt("rank", rank),
                totalGems = json.optLong("total_gems", json.optLong("gems", user.gems)),
                vipLevel = json.optInt("vip", user.vip),
                streamBadge = json.optInt("stream_badge", user.streamBadge),
                isFollowing = user.isFollowing,
                isLive = user.isLive,
                isSpotlight = user.isSpotlightActive,
                isBlocked = user.isBlocked
            )
        }
    }
}
