package co.renletia.c2live.livestream1.gift

import app.api.ApiRequest
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift

/**
 * The gift-purchase dialog's action for the viewer's gift panel (the dialog calls it with the count and the
 * dialog's dismiss action): buys [count] of [gift] with the user's gems for this stream's publisher; the reply goes
 * to FragmentFileCallback kind 0 (the viewer panel). Same as host.GiftSendFunction for the host's panel.
 */
class SpecialGiftSendFunction(
    val fragment: LiveStreamGiftFragment,
    val gift: LiveStreamSpecialGift,
) : (Int, () -> Unit) -> Unit {

    override fun invoke(count: Int, dialogCallback: () -> Unit) {
        fragment.setPurchaseLoading(true)
        ApiRequest(fragment.context).purchaseSpecialGift(
            fragment.getStream().publisher.user.userId,
            gift.giftItemId,
            count,
            FragmentFileCallback(fragment, dialogCallback, count, gift, 0)
        )
    }
}
