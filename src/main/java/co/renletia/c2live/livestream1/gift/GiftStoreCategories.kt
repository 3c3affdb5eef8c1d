package co.renletia.c2live.livestream1.gift

import app.gift.model.GiftCategoryModel
import co.renletia.c2live.livestream1.LiveStreamGiftStore

// The gift panels' names for the gift store's category state (getter forms of its properties).

fun LiveStreamGiftStore.getCategoryList(): MutableList<GiftCategoryModel> = categoryList

/** A reward (banked-gift) category: its gifts are the user's own, not bought from the panel. */
fun LiveStreamGiftStore.isOwned(categoryId: String): Boolean =
    rewardCategories.any { it.categoryId == categoryId }

/** Categories the battle panel does not offer: the reward categories. */
fun LiveStreamGiftStore.isRestrictedCategory(categoryId: String): Boolean = isOwned(categoryId)

fun CoinListAdapter.setItems(list: List<GiftCategoryModel>) {
    items = list
}

/** Outlines the button: a [width] px border in [color] ([pressedColor] while pressed is the same drawable). */
fun co.renletia.c2live.views.BaseButton.setBorder(width: Int, color: Int, pressedColor: Int) {
    backgroundDrawable.setStroke(width, if (isPressed) pressedColor else color)
    background = backgroundDrawable
}

/** Whether the stream's gift store knows [gift] as a special gift it can send. */
fun LiveStreamGiftStore.isGiftSupported(gift: co.renletia.c2live.livestream1.model.LiveStreamSpecialGift): Boolean =
    isSpecialGift(gift)

/** A gift is about to be sent: the gift list is asked for again next time (prices and coins may change). */
fun LiveStreamGiftStore.prepareGiftSend() {
    giftsRequested = false
}
