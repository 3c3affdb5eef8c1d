/*
 * Keeps one user's purchase state in memory: the coin balance, the coin and reward packs on offer,
 * and banked special gifts keyed by the item ids "138", "340", "342", "344", "346" and "348".
 * Server replies arrive as JSONObject through load, loadState, loadBankedGifts, applyWallet or
 * applyBalances, directly or through the thin aliases that forward to them. Each of these resets
 * the fields it owns before parsing and copies coins, gems, VIP or briroMex level onto
 * AppContext.profileStore.currentProfile. The count getters read bankedGifts, and
 * consumeGiftTransaction removes one transaction id from a banked entry after a gift is used. load
 * clears every list first and ends by calling loadBankedGifts on the same reply, so it needs the
 * full reply.
 */
package co.renletia.c2live.purchases

import app.gift.model.CoinPackageItem
import app.gift.model.GiftProduct

import co.renletia.c2live.features.more.briromex.BriroMexInfo
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.CommonUtils

import session.AppContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * New instances start empty; the companion's clear acts only on BankHelper.helper, not on any
 * other instance.
 */
class PurchaseStore {
    /**
     * load, loadState, loadBankedGifts, applyWallet and applyBalances each set this to 0 before
     * parsing, so an empty reply leaves 0 rather than the previous balance.
     */
    var coins: Int = 0
    /**
     * The same object is reused and refilled in place by parseFromJson in loadState and
     * applyBalances, so holders of this reference see each update.
     */
    val briroMex = BriroMexInfo(0)
    /**
     * Set only by loadState from "pending_items_gifter", with 0 as the default passed to
     * CommonUtils.toInt.
     */
    @JvmField var pendingGifterItems: Int = 0
    /**
     * Set only by loadState from "pending_items_vip", with 0 as the default passed to
     * CommonUtils.toInt.
     */
    @JvmField var pendingVipItems: Int = 0
    /**
     * Coin packs parsed from "pp_coins_items"; load clears and refills the list on every call.
     */
    val coinItems: ArrayList<CoinPackageItem> = ArrayList()
    val rewardCoinItems: ArrayList<GiftProduct> = ArrayList()
    val rewardSpecialGifts: ArrayList<GiftProduct> = ArrayList()
    /**
     * loadState and loadBankedGifts insert all six keys even when the reply lacks them, so a
     * lookup then finds an entry with a blank id and no history instead of null.
     */
    val bankedGifts: LinkedHashMap<String, LiveStreamSpecialGift> = LinkedHashMap()

    /**
     * Return code of removeTransaction when the key matched and one transaction id was taken out.
     */
    val removedResult = 1

    /**
     * Return code of removeTransaction when the key matched but the transaction id was absent; 0
     * means the key did not match.
     */
    val notFoundResult = -1

    /** Whether a banked gift can be sent (has its Play item id and a transaction). */
    fun isValidGift(bankedItem: LiveStreamSpecialGift): Boolean = Companion.isValidGift(bankedItem)

    /** How many valid banked special gifts of one kind the user holds. */
    private fun bankedCount(kind: (LiveStreamSpecialGift) -> Boolean): Int =
        bankedGifts.values.filter { isValidGift(it) && kind(it) }.sumOf { it.quantity }

    /**
     * Each counter sums quantity over entries that pass isValidGift and a LiveStreamGiftStore
     * predicate, not a map key; e.g. two matching valid entries with quantities 3 and 1 give 4,
     * and an entry with a blank giftItemId adds nothing.
     */
    fun getLoveBomb100kCount(): Int = bankedCount { co.renletia.c2live.livestream1.LiveStreamGiftStore.isLoveBomb100k(it) }
    fun getLoveBomb500kCount(): Int = bankedCount { co.renletia.c2live.livestream1.LiveStreamGiftStore.isLoveBomb500k(it) }
    fun getLoveBomb1mCount(): Int = bankedCount { co.renletia.c2live.livestream1.LiveStreamGiftStore.isLoveBomb1m(it) }
    fun getMultiplier2xCount(): Int = bankedCount { co.renletia.c2live.livestream1.LiveStreamGiftStore.isMultiplier2x(it) }
    fun getMultiplier5xCount(): Int = bankedCount { co.renletia.c2live.livestream1.LiveStreamGiftStore.isMultiplier5x(it) }
    fun getSpotlightCount(): Int = bankedCount { co.renletia.c2live.livestream1.LiveStreamGiftStore.isSpotlightGift(it) }

    /**
     * These unprefixed names return exactly what the get-prefixed counters return.
     */
    fun loveBomb100kCount(): Int = getLoveBomb100kCount()
    fun loveBomb500kCount(): Int = getLoveBomb500kCount()
    fun loveBomb1mCount(): Int = getLoveBomb1mCount()
    fun multiplier2xCount(): Int = getMultiplier2xCount()
    fun multiplier5xCount(): Int = getMultiplier5xCount()
    fun spotlightCount(): Int = getSpotlightCount()

    /** Forgets the signed-out user's coins, packs and banked gifts. */
    fun clear() {
        // Unlike loadState, this leaves briroMex and the current profile unchanged.
        coins = 0
        pendingGifterItems = 0
        pendingVipItems = 0
        coinItems.clear()
        rewardCoinItems.clear()
        rewardSpecialGifts.clear()
        bankedGifts.clear()
    }

    companion object {
        /** Forgets the signed-out user's purchases (the shared store, [BankHelper.helper]); SessionManager's logout. */
        fun clear() {
            // Only the shared BankHelper.helper instance is cleared; other PurchaseStore instances
            // keep their data.
            BankHelper.helper.clear()
        }


        /**
         * Both parts are required, so an entry built for a key missing from the reply (blank id,
         * empty history) fails even if its quantity is positive.
         */
        fun isValidGift(bankedItem: LiveStreamSpecialGift): Boolean {
            return bankedItem.giftItemId.isNotBlank() && bankedItem.history.isNotEmpty()
        }

        /**
         * Blank strings are skipped, so ["a", "", " ", "b"] yields ["a", "b"] and an empty array
         * yields an empty list.
         */
        fun toStringList(jsonArray: JSONArray): ArrayList<String> {
            val result: ArrayList<String> = ArrayList()
            val max = jsonArray.length()
            for (i in 0 until max) {
                val value: String = jsonArray.optString(i)
                if (value.isNotBlank()) {
                    result.add(value)
                }
            }
            return result
        }

        /**
         * Unlike applyWallet, this also parses briroMex from the top-level object and copies its
         * level to the profile; a null or key-less reply only zeroes store.coins and leaves the
         * profile as it was.
         */
        fun applyBalances(store: PurchaseStore, data: JSONObject?) {
            val briroMex = store.briroMex
            store.coins = 0
            if (data != null && data.length() >= 1) {
                val profile: Profile = AppContext.profileStore.currentProfile
                val userWallet = data.optJSONObject("wallet") ?: JSONObject()
                val coins = CommonUtils.toInt(0, userWallet.opt("coins") ?: 0)
                store.coins = coins
                profile.coins = coins
                profile.walletGems = CommonUtils.toLong(0L, userWallet.opt("gems") ?: 0)
                briroMex.parseFromJson(data)
                profile.briroMex = briroMex.level
            }
        }
    }

    /**
     * Tries the six keys in order; removeTransaction returns 0 while the key differs from itemId,
     * so the chain moves on and stops at the first equal key whether it returned 1 or -1. For
     * itemId "342": "138" gives 0, "340" gives 0, "342" gives 1 or -1 and the chain ends. Any
     * other itemId, a blank argument or an empty map changes nothing.
     */
    fun consumeGiftTransaction(itemId: String, transactionId: String) {
        if (itemId.isNotBlank() && transactionId.isNotBlank() && this.bankedGifts.isNotEmpty()) {
            val result = this.removeTransaction(itemId, "138", transactionId)
            if (result == 0) {
                val result1 = this.removeTransaction(itemId, "340", transactionId)
                if (result1 == 0) {
                    val result2 = this.removeTransaction(itemId, "342", transactionId)
                    if (result2 == 0) {
                        val result3 = this.removeTransaction(itemId, "344", transactionId)
                        if (result3 == 0) {
                            val result4 = this.removeTransaction(itemId, "346", transactionId)
                            if (result4 == 0) {
                                this.removeTransaction(itemId, "348", transactionId)
                            }
                        }
                    }
                }
            }
        }
    }

    // 0 : no match
    // 1 : removed
    // -1 : not found
    fun removeTransaction(itemId: String, expectedItemId: String, transactionId: String): Int {
        // Acts only when the caller's item id equals the key being tried, compared as exact
        // strings.
        if (itemId == expectedItemId) {
            // index is the position of transactionId in the entry's history, or -1 when either id
            // is blank, the key has no entry, or the id is not listed.
            val index: Int = if (expectedItemId.isBlank() || transactionId.isBlank()) {
                -1
            } else {
                val itemInfo: LiveStreamSpecialGift? = this.bankedGifts[expectedItemId]
                if (itemInfo != null) {
                    itemInfo.history.indexOf(transactionId)
                } else {
                    -1
                }
            }
            if (index > -1) {
                // An entry exists here because index came from it; indexOf gave the first
                // occurrence, so only that one copy is removed.
                val itemInfo = this.bankedGifts[expectedItemId] ?: LiveStreamSpecialGift()
                itemInfo.history.removeAt(index)
                // quantity is floored at 0, so an entry whose total was already 0 stays at 0 while
                // still losing the transaction id.
                itemInfo.quantity--
                if (itemInfo.quantity < 1) {
                    itemInfo.quantity = 0
                }
                return this.removedResult
            } else {
                return this.notFoundResult
            }
        } else {
            // 0 tells consumeGiftTransaction to try the next key.
            return 0
        }
    }

    /**
     * A missing key yields a fresh gift that is not put into bankedGifts, so changes to it are not
     * kept.
     */
    fun getGift344(): LiveStreamSpecialGift {
        return this.bankedGifts["344"] ?: LiveStreamSpecialGift()
    }

    fun getGift346(): LiveStreamSpecialGift {
        return this.bankedGifts["346"] ?: LiveStreamSpecialGift()
    }


    fun getGift138(): LiveStreamSpecialGift {
        return this.bankedGifts["138"] ?: LiveStreamSpecialGift()
    }

    fun getGift342(): LiveStreamSpecialGift {
        return this.bankedGifts["342"] ?: LiveStreamSpecialGift()
    }

    fun getGift340(): LiveStreamSpecialGift {
        return this.bankedGifts["340"] ?: LiveStreamSpecialGift()
    }

    fun getGift348(): LiveStreamSpecialGift {
        return this.bankedGifts["348"] ?: LiveStreamSpecialGift()
    }

    /**
     * Returns 0 for an entry failing isValidGift even if its quantity is positive; e.g. a total of
     * 5 with no transaction ids counts as 0.
     */
    fun getCount344(): Int {
        return if (!isValidGift(getGift344())) 0 else getGift344().quantity
    }

    fun getCount346(): Int {
        return if (!isValidGift(getGift346())) 0 else getGift346().quantity
    }

    fun getCount138(): Int {
        return if (!isValidGift(getGift138())) 0 else getGift138().quantity
    }

    fun getCount342(): Int {
        return if (!isValidGift(getGift342())) 0 else getGift342().quantity
    }

    fun getCount340(): Int {
        return if (!isValidGift(getGift340())) 0 else getGift340().quantity
    }

    fun getCount348(): Int {
        return if (!isValidGift(getGift348())) 0 else getGift348().quantity
    }

    /** A wallet reply (banner ResponseHandler 3): coins and gems; same as [applyWallet], nothing on null. */
    fun applyWalletResponse(data: JSONObject?) {
        // Only null is filtered here; an empty object still reaches applyWallet and zeroes coins.
        if (data != null) applyWallet(data)
    }

    /** The bank reply pushed to the main screen (JsonCallback): same as [load]. */
    fun applyResponse(data: JSONObject?, isWalletGemsCacheUsed: Boolean) = load(data, isWalletGemsCacheUsed)

    /** A reply carrying "wallet": coins and gems ([applyWallet]). */
    fun updateWallet(data: JSONObject?) = applyWalletResponse(data)

    /** A reply carrying "wallet" with its banked special gifts ([loadBankedGifts]). */
    fun updateWallet(data: JSONObject?, isWalletGemsCacheUsed: Boolean) = loadBankedGifts(data, isWalletGemsCacheUsed)

    /**
     * Same effect as the two-argument updateWallet.
     */
    fun refreshWallet(data: JSONObject?, isWalletGemsCacheUsed: Boolean) = loadBankedGifts(data, isWalletGemsCacheUsed)

    /** A banked gift was used: drops its transaction ([consumeGiftTransaction]). */
    fun markConsumed(itemId: String, transactionId: String) = consumeGiftTransaction(itemId, transactionId)

    /**
     * Resets coins, then returns early on an empty object without touching the profile. Coins and
     * gems come from the nested "wallet" object, so a reply without it writes 0 for both to the
     * profile; gems are written whatever the cache flag, unlike loadBankedGifts.
     */
    fun applyWallet(data: JSONObject) {
        this.coins = 0
        if (data.length() < 1) {
            return
        }
        val profile: Profile = AppContext.profileStore.currentProfile
        val userWallet = data.optJSONObject("wallet") ?: JSONObject()
        val coins = CommonUtils.toInt(0, userWallet.opt("coins") ?: 0)
        this.coins = coins
        profile.coins = coins
        val walletGems = CommonUtils.toLong(0L, userWallet.opt("gems") ?: 0)
        profile.walletGems = walletGems
    }

    /**
     * Lists and bankedGifts are emptied before the null check, so a null or empty reply leaves no
     * packs and no banked gifts. isWalletGemsCacheUsed is only passed on to loadBankedGifts.
     */
    fun load(data: JSONObject?, isWalletGemsCacheUsed: Boolean) {
        this.coinItems.clear()
        this.rewardCoinItems.clear()
        this.rewardSpecialGifts.clear()
        this.bankedGifts.clear()
        this.coins = 0
        if (data != null && data.length() >= 1) {
            var coinItems = data.optJSONArray("pp_coins_items") ?: JSONArray()
            if (coinItems.length() > 0) {
                val length = coinItems.length()
                for (index in 0 until length) {
                    // A non-object element becomes an empty JSONObject, giving a product with an
                    // empty id that the check below drops.
                    val item = coinItems.optJSONObject(index) ?: JSONObject()
                    val productItem = CoinPackageItem()
                    productItem.id = ""
                    productItem.displayCoins = ""
                    productItem.displayPrice = ""
                    productItem.displaySavings = ""
                    productItem.displayCallout = ""
                    // The isNull checks keep a field at "" when its key is missing or holds JSON
                    // null.
                    if (item.length() >= 1) {
                        if (!item.isNull("id")) {
                            productItem.id = item.optString("id")
                        }
                        if (!item.isNull("display_coins")) {
                            productItem.displayCoins = item.optString("display_coins")
                        }
                        if (!item.isNull("display_price")) {
                            productItem.displayPrice = item.optString("display_price")
                        }
                        if (!item.isNull("display_savings")) {
                            productItem.displaySavings = item.optString("display_savings")
                        }
                        if (!item.isNull("display_callout")) {
                            productItem.displayCallout = item.optString("display_callout")
                        }
                    }
                    // Savings and callout may stay empty; a pack needs id, coin text and price
                    // text to be listed.
                    if (productItem.id.isNotEmpty() && productItem.displayCoins.isNotEmpty()
                            && productItem.displayPrice.isNotEmpty()) {
                        this.coinItems.add(productItem)
                    }
                }
            }

            var products = data.optJSONArray("rewards_coins_items") ?: JSONArray()
            if (products.length() > 0) {
                val length = products.length()
                for (index in 0 until length) {
                    val item = products.optJSONObject(index) ?: JSONObject()
                    // GiftProduct reads its own fields from item; only the filter below decides
                    // whether it is kept.
                    val productItem = GiftProduct(item)

                    // Needs positive coins and price and a category from 1 to 4; e.g. category 5
                    // or a price of 0.0 drops the product.
                    if (productItem.id.isNotEmpty() && productItem.name.isNotEmpty()
                            && productItem.coins > 0 && productItem.price > 0.0
                            && (productItem.category == 1 || productItem.category == 2
                            || productItem.category == 3 || productItem.category == 4)) {
                        this.rewardCoinItems.add(productItem)
                    }
                }
            }

            products = data.optJSONArray("rewards_special_gifts_items") ?: JSONArray()
            if (products.length() > 0) {
                val length = products.length()
                for (index in 0 until length) {
                    val item = products.optJSONObject(index) ?: JSONObject()
                    val productItem = GiftProduct(item)

                    // Special gifts are checked only for a non-empty id and name.
                    if (productItem.id.isNotEmpty() && productItem.name.isNotEmpty()) {
                        this.rewardSpecialGifts.add(productItem)
                    }
                }
            }

            // Runs on the same top-level object; it clears bankedGifts and coins again and reads
            // everything from its "wallet" child.
            this.loadBankedGifts(data, isWalletGemsCacheUsed)
        }
    }

    /**
     * Reads flat top-level keys ("coins", "gems", "vip", "banked") rather than a "wallet" child as
     * loadBankedGifts does, and leaves coinItems and both reward lists unchanged.
     */
    fun loadState(data: JSONObject?) {
        // Everything is reset before the null check, so a null or empty reply leaves zeroed state
        // with briroMex at level 0 and nextLevel 1, and the profile untouched.
        this.bankedGifts.clear()
        this.coins = 0
        this.briroMex.level = 0
        this.briroMex.levelGems = 0
        this.briroMex.lifetimeGems = 0
        this.briroMex.nextLevel = 1
        this.briroMex.nextLevelGems = 0
        this.pendingGifterItems = 0
        this.pendingVipItems = 0
        if (data != null && data.length() >= 1) {
            val profile: Profile = AppContext.profileStore.currentProfile

            val coins = CommonUtils.toInt(0, data.opt("coins") ?: 0)
            this.coins = coins
            profile.coins = coins
            profile.walletGems = CommonUtils.toLong(0L, data.opt("gems") ?: 0)

            this.briroMex.parseFromJson(data)
            profile.briroMex = this.briroMex.level
            this.pendingGifterItems = CommonUtils.toInt(0, data.opt("pending_items_gifter") ?: 0)

            // profile.vip comes from "vip_level"."level", separate from profile.walletVip, which
            // is read from the top-level "vip".
            val vipLevel = data.optJSONObject("vip_level") ?: JSONObject()
            profile.vip = CommonUtils.toInt(0, vipLevel.opt("level") ?: 0)
            this.pendingVipItems = CommonUtils.toInt(0, data.opt("pending_items_vip") ?: 0)
            val walletVip = CommonUtils.toInt(0, data.opt("vip") ?: 0)
            profile.walletVip = walletVip

            val banked = data.optJSONObject("banked") ?: JSONObject()

            // Each block builds a fresh entry, so earlier history is dropped. A key missing from
            // "banked" gives an entry with blank giftItemId, empty history and quantity 0, and
            // quantity comes from "total" regardless of how many transaction ids are listed.
            val bank138 = banked.optJSONObject("138") ?: JSONObject()
            val itemInfo138 = LiveStreamSpecialGift()
            itemInfo138.giftItemId = bank138.optString("gp_item_id")
            itemInfo138.history.addAll(PurchaseStore.toStringList(bank138.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo138.quantity = CommonUtils.toInt(0, bank138.opt("total") ?: 0)
            this.bankedGifts["138"] = itemInfo138

            val bank340 = banked.optJSONObject("340") ?: JSONObject()
            val itemInfo340 = LiveStreamSpecialGift()
            itemInfo340.giftItemId = bank340.optString("gp_item_id")
            itemInfo340.history.addAll(PurchaseStore.toStringList(bank340.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo340.quantity = CommonUtils.toInt(0, bank340.opt("total") ?: 0)
            this.bankedGifts["340"] = itemInfo340

            val bank342 = banked.optJSONObject("342") ?: JSONObject()
            val itemInfo342 = LiveStreamSpecialGift()
            itemInfo342.giftItemId = bank342.optString("gp_item_id")
            itemInfo342.history.addAll(PurchaseStore.toStringList(bank342.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo342.quantity = CommonUtils.toInt(0, bank342.opt("total") ?: 0)
            this.bankedGifts["342"] = itemInfo342

            val bank344 = banked.optJSONObject("344") ?: JSONObject()
            val itemInfo344 = LiveStreamSpecialGift()
            itemInfo344.giftItemId = bank344.optString("gp_item_id")
            itemInfo344.history.addAll(PurchaseStore.toStringList(bank344.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo344.quantity = CommonUtils.toInt(0, bank344.opt("total") ?: 0)
            this.bankedGifts["344"] = itemInfo344

            val bank346 = banked.optJSONObject("346") ?: JSONObject()
            val itemInfo346 = LiveStreamSpecialGift()
            itemInfo346.giftItemId = bank346.optString("gp_item_id")
            itemInfo346.history.addAll(PurchaseStore.toStringList(bank346.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo346.quantity = CommonUtils.toInt(0, bank346.opt("total") ?: 0)
            this.bankedGifts["346"] = itemInfo346

            val bank348 = banked.optJSONObject("348") ?: JSONObject()
            val itemInfo348 = LiveStreamSpecialGift()
            itemInfo348.giftItemId = bank348.optString("gp_item_id")
            itemInfo348.history.addAll(PurchaseStore.toStringList(bank348.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo348.quantity = CommonUtils.toInt(0, bank348.opt("total") ?: 0)
            this.bankedGifts["348"] = itemInfo348



        }
    }

    /**
     * Clears bankedGifts and coins before the null check; everything else is read from the
     * "wallet" child and its "banked" object, and an absent one gives empty entries for all six
     * keys.
     */
    fun loadBankedGifts(data: JSONObject?, isWalletGemsCacheUsed: Boolean) {
        this.bankedGifts.clear()
        this.coins = 0
        if (data != null && data.length() >= 1) {
            val profile: Profile = AppContext.profileStore.currentProfile

            val userWallet = data.optJSONObject("wallet") ?: JSONObject()
            val coins = CommonUtils.toInt(0, userWallet.opt("coins") ?: 0)
            this.coins = coins
            profile.coins = coins
            val walletGems = CommonUtils.toLong(0L, userWallet.opt("gems") ?: 0)
            // Gems reach the profile only when the flag is true; otherwise the profile keeps its
            // previous gems while coins and walletVip are still overwritten.
            if (isWalletGemsCacheUsed) {
                profile.walletGems = walletGems
            }
            profile.walletVip = CommonUtils.toInt(0, userWallet.opt("vip") ?: 0)

            val banked = userWallet.optJSONObject("banked") ?: JSONObject()

            val bank138 = banked.optJSONObject("138") ?: JSONObject()
            val itemInfo138 = LiveStreamSpecialGift()
            itemInfo138.giftItemId = bank138.optString("gp_item_id")
            itemInfo138.history.addAll(PurchaseStore.toStringList(bank138.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo138.quantity = CommonUtils.toInt(0, bank138.opt("total") ?: 0)
            this.bankedGifts["138"] = itemInfo138

            val bank340 = banked.optJSONObject("340") ?: JSONObject()
            val itemInfo340 = LiveStreamSpecialGift()
            itemInfo340.giftItemId = bank340.optString("gp_item_id")
            itemInfo340.history.addAll(PurchaseStore.toStringList(bank340.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo340.quantity = CommonUtils.toInt(0, bank340.opt("total") ?: 0)
            this.bankedGifts["340"] = itemInfo340

            val bank342 = banked.optJSONObject("342") ?: JSONObject()
            val itemInfo342 = LiveStreamSpecialGift()
            itemInfo342.giftItemId = bank342.optString("gp_item_id")
            itemInfo342.history.addAll(PurchaseStore.toStringList(bank342.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo342.quantity = CommonUtils.toInt(0, bank342.opt("total") ?: 0)
            this.bankedGifts["342"] = itemInfo342

            val bank344 = banked.optJSONObject("344") ?: JSONObject()
            val itemInfo344 = LiveStreamSpecialGift()
            itemInfo344.giftItemId = bank344.optString("gp_item_id")
            itemInfo344.history.addAll(PurchaseStore.toStringList(bank344.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo344.quantity = CommonUtils.toInt(0, bank344.opt("total") ?: 0)
            this.bankedGifts["344"] = itemInfo344

            val bank346 = banked.optJSONObject("346") ?: JSONObject()
            val itemInfo346 = LiveStreamSpecialGift()
            itemInfo346.giftItemId = bank346.optString("gp_item_id")
            itemInfo346.history.addAll(PurchaseStore.toStringList(bank346.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo346.quantity = CommonUtils.toInt(0, bank346.opt("total") ?: 0)
            this.bankedGifts["346"] = itemInfo346

            val bank348 = banked.optJSONObject("348") ?: JSONObject()
            val itemInfo348 = LiveStreamSpecialGift()
            itemInfo348.giftItemId = bank348.optString("gp_item_id")
            itemInfo348.history.addAll(PurchaseStore.toStringList(bank348.optJSONArray("transaction_id") ?: JSONArray()))
            itemInfo348.quantity = CommonUtils.toInt(0, bank348.opt("total") ?: 0)
            this.bankedGifts["348"] = itemInfo348


        }
    }

    fun hasPendingGifts(): Boolean {
        return isValidGift(getGift138()) && getGift138().history.isEmpty() && getCount138() > 0
                || isValidGift(getGift340()) && getGift340().history.isEmpty() && getCount340() > 0
                || isValidGift(getGift342()) && getGift342().history.isEmpty() && getCount342() > 0
                || isValidGift(getGift344()) && getGift344().history.isEmpty() && getCount344() > 0
                || isValidGift(getGift346()) && getGift346().history.isEmpty() && getCount346() > 0
                || isValidGift(getGift348()) && getGift348().history.isEmpty() && getCount348() > 0
    }

}
