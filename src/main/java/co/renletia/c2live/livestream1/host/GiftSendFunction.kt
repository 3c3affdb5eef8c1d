/*
 * Buys a special gift for the owner's user: it shows the loading state, then calls
 * purchaseSpecialGift with the gift's item id and the chosen count. The result goes to
 * FragmentFileCallback, together with a wrapper around the dialog callback.
 */
package co.renletia.c2live.livestream1.host

import app.api.ApiRequest
import co.renletia.c2live.livestream1.gift.FragmentFileCallback
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift

class GiftSendFunction(
    val owner: HostGiftFragment,
    val gift: LiveStreamSpecialGift,
    val mode: Int,
) : (Int, () -> Unit) -> Unit {

    override fun invoke(count: Int, dialogCallback: () -> Unit) {
        // mode 0 maps to 0 for the wrapper, and every other mode maps to 1.
        val action = UnitActionWrapper(dialogCallback, if (mode == 0) 0 else 1)
        owner.notifyLoading(true)
        ApiRequest(owner.attachedContext).purchaseSpecialGift(
            owner.profile.user.userId,
            gift.giftItemId,
            count,
            FragmentFileCallback(owner, action, count, gift, 1)
        )
    }
}
