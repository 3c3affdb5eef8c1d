package co.renletia.c2live.livestream1.host

import app.gift.model.ProfileSelection
import callback.ActionCallback

/**
 * Optimistic follow toggle of a top-gifter row, run before the follow / unfollow request is sent:
 * [mode] 0 marks the gifter unfollowed, 1 followed, and the row is redrawn.
 */
class ProfileProgressCallback(
    private val item: ProfileSelection,
    private val adapter: TopGifterAdapter,
    private val position: Int,
    private val mode: Int,
) : ActionCallback {
    override fun invoke() {
        item.isFollowing = mode != 0
        adapter.notifyItemChanged(position)
    }
}
