/*
 * Adds an incoming gift to the host fragment's gift list when the fragment is free and the gift's
 * chat stream is ready, then refreshes the fragment. Both branches of the type switch run
 * identical steps, so type does not change the outcome. If the check fails, the gift is dropped
 * and nothing is queued or retried.
 */
package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.model.LiveStreamGift

class GiftGrantTask(
    private val fragment: LiveStreamHostFragment,
    private val gift: LiveStreamGift,
    private val nextGift: LiveStreamGift,
    private val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val busy = fragment.isBusy()
                val giftList = fragment.giftList
                // All three conditions must hold; otherwise the task does nothing.
                if (!busy && gift.isValid && gift.chatStream.isReady()) {
                    // Viewer is true only when the chat stream belongs to the signed-in session
                    // user.
                    val viewer = gift.chatStream.ownerId == fragment.session.user.userId
                    fragment.updateChat(gift.chatStream, viewer)
                    giftList.add(gift)
                    if (nextGift.isValid) {
                        // The follow-up gift is added with gems reset to 0, so only the first gift
                        // carries a gem amount.
                        nextGift.gems = 0L
                        giftList.add(nextGift)
                    }
                    // The gift list is filled before these calls, so they see the new entries.
                    fragment.onGiftAdded(gift)
                    fragment.refreshAll()
                }
            }
            else -> {
                val busy = fragment.isBusy()
                val giftList = fragment.giftList
                if (!busy && gift.isValid && gift.chatStream.isReady()) {
                    val viewer = gift.chatStream.ownerId == fragment.session.user.userId
                    fragment.updateChat(gift.chatStream, viewer)
                    giftList.add(gift)
                    if (nextGift.isValid) {
                        nextGift.gems = 0L
                        giftList.add(nextGift)
                    }
                    fragment.onGiftAdded(gift)
                    fragment.refreshAll()
                }
            }
        }
    }
}
