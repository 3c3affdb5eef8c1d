/*
 * Runs one deferred action, chosen by kind, when invoked. The actions are showing a result message
 * on the photo edit screen, showing a dialog from a photo upload row, running an ApiTask on the
 * shared executor, or asking a gift purchase manager for product details. payload and target carry
 * whatever each kind needs, and each branch casts them to fixed types. A mismatched pair of kind
 * and arguments therefore fails with ClassCastException.
 */
package app.profilephoto

import android.app.Activity
import app.api.ApiClient
import app.api.ApiTask
import callback.ActionCallback
import app.callbacks.DialogActionListener
import app.listeners.ResponseCallback
import app.callbacks.ResponseHandler
import app.gift.model.GiftProduct
import app.ui.DialogManager
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.host.HostGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift

class PhotoEditCallback(
    val kind: Int,
    val payload: Any?,
    val target: Any?
) : ActionCallback {
    /**
     * Stores the message as payload and the response callback as target, which matches the casts
     * in kind 0.
     */
    constructor(handler: ResponseCallback, message: String, kind: Int) : this(kind, message, target = handler)
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 expects this chain: a ResponseHandler whose own target is a
                // PhotoEditResultHandler, as built in PhotoEditResultHandler.onResponse.
                val callback = target as ResponseHandler
                val handler = callback.target as PhotoEditResultHandler
                // Clearing menuDismissed lets the clicks through again that PhotoEditClickListener
                // blocks while its reposition request runs. The grid then returns to selection
                // mode, and the result is flagged RESULT_OK.
                handler.activity.menuDismissed = false
                MyProfileEditPhotoActivity.hideBottomLayouts(handler.activity)
                handler.activity.adapter.setSelectionMode(true)
                handler.activity.updateViews()
                DialogManager.getInstance().showPlainMessage(handler.activity.host, payload as String)
                handler.activity.setResult(Activity.RESULT_OK)
            }
            1 -> {
                val holder = target as ItemViewHolder
                val activity = (holder.owner as PhotoPreviewUploader).activity
                // Kinds 1 and 2 differ only in the listener code, 13 or 15, that is passed with
                // this callback to the dialog.
                DialogManager.getInstance().showMessageWithListener(
                    activity.host,
                    payload as String,
                    DialogActionListener(this, 13)
                )
            }
            2 -> {
                val holder = target as ItemViewHolder
                val activity = (holder.owner as PhotoPreviewUploader).activity
                DialogManager.getInstance().showMessageWithListener(
                    activity.host,
                    payload as String,
                    DialogActionListener(this, 15)
                )
            }
            // target may be null, and it is passed as the task's argument.
            3 -> (payload as ApiTask).executeOnExecutor(ApiClient.executor, target as StringBuilder?)
            // Kinds 4 to 6 and any other kind each query product details by id. Kinds 4 and 5 use
            // GiftProduct.id, and the rest use LiveStreamSpecialGift.giftItemId.
            4 -> (payload as LiveStreamGiftFragment2).purchaseController.getManager().queryProductDetails((target as GiftProduct).id)
            5 -> (payload as LiveStreamGiftFragment).purchaseController.getManager().queryProductDetails((target as GiftProduct).id)
            6 -> (payload as LiveStreamGiftFragment).purchaseController.getManager().queryProductDetails((target as LiveStreamSpecialGift).giftItemId)
            else -> (payload as HostGiftFragment).getPurchaseHolder().getManager().queryProductDetails((target as LiveStreamSpecialGift).giftItemId)
        }
    }
}
