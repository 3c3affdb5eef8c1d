package co.renletia.c2live.livestream1.host

/** The bank/deposit_gift reply handler (kind 0: first try, else: retry) is [SpecialGiftPurchaseCallback2]. */
typealias GiftPurchaseRequestCallback = SpecialGiftPurchaseCallback2
