/*
 * Holds the gift and stream state for live streams as public mutable fields that other code reads
 * and writes: recent streams, gift lists, category-to-gift-id maps, selection state and request
 * flags. loadGifts, loadRewards and fetchRewardGifts each set a flag before sending an ApiRequest,
 * so calls made while the flag is set return at once, and they pass the reply to handler objects
 * built with this store. parseGiftCategories turns a JSON category reply into GiftCategory entries
 * and id lists, and it rebuilds filteredCategories from categoryList. Lookups scan the lists by
 * id. The companion sorts special gifts into kinds by substrings of giftItemId, formats durations
 * and blocks on a Glide download to fill the disk cache.
 */
package co.renletia.c2live.livestream1

import app.callbacks.MiscUtils

import android.content.Context
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.GlideRequestBuilder
import co.renletia.c2live.utility.GlideRequestManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File
import java.util.concurrent.ExecutionException
import org.json.JSONObject
import core.AppContainer
import app.gift.model.GiftCategoryModel as GiftCategory
import app.listeners.ResponseCallback
import app.api.ApiRequest
import prefs.SecurePreferences
import tracking.GiftListener
import tracking.ProgressTracker

/**
 * Extends FileManager, whose static handleResponse is the route every gift-list reply takes in
 * loadGifts.
 */
class LiveStreamGiftStore : FileManager() {

    /**
     * Blank tags are dropped. A second registration under the same tag replaces the callback, and
     * callbacks is a LinkedHashMap, so the tag keeps its original insertion position.
     */
    fun registerCallback(tag: String, callback: ResponseCallback) {
        if (tag.isBlank()) {
            return
        }
        this.callbacks[tag] = callback
    }
    /**
     * Removing a tag that was never registered does nothing.
     */
    fun unregisterCallback(tag: String) {
        this.callbacks.remove(tag)
    }

    var pageIndex = 0
    var pageCount = 0
    var progressTracker: ProgressTracker? = null
    var giftListener: GiftListener? = null
    /**
     * Read once when the store is constructed, from the helper's prefs with an empty-string
     * default. The cast throws ClassCastException if those prefs are not a SecurePreferences.
     */
    var storedVersion: Int = CommonUtils.toInt(
        0,
        (MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences).getString("LSVQ1sk6Y8uXYaUi", "")
    )
    var currentStream: LiveStreamInfo = LiveStreamInfo()
    /**
     * Kept newest-first by addRecentStream. Two entries count as the same stream when their
     * publisher.user.userId values are equal.
     */
    val streams = mutableListOf<LiveStreamInfo>()
    /** The gift list live_stream/gifts loaded (GiftListCallback) and the preload fetches the files of: [gifts]. */
    val recentGifts: MutableList<LiveStreamGift> get() = gifts
    val gifts = mutableListOf<LiveStreamGift>()
    var searchQuery = ""
    val giftTabs = mutableListOf<Any>()
    val specialGifts = mutableListOf<LiveStreamSpecialGift>()
    val giftCategories = mutableListOf<Any>()
    val categoryGifts = mutableListOf<GiftCategory>()
    /**
     * Keyed by category name. Filled only when parseGiftCategories runs with flag true and
     * arrayType "1".
     */
    val categoryGiftIds = hashMapOf<String, List<String>>()
    val pendingGifts = mutableListOf<LiveStreamGift>()
    val bonusGifts = mutableListOf<LiveStreamGift>()
    val tabs = mutableListOf<Any>()
    val categoryList = mutableListOf<GiftCategory>()
    val filteredCategories = mutableListOf<GiftCategory>()
    val rewardCategories = mutableListOf<GiftCategory>()
    /**
     * Keyed by the category field of each parsed entry. isGiftInCategory reads it after matching
     * categoryId in categoryList.
     */
    val categoryGiftMap = hashMapOf<String, MutableList<String>>()
    val rewardGiftMap = hashMapOf<String, MutableList<String>>()
    var showAll = true
    var selectedCategory = "ALL"
    var selectedRewardCategory = "ALL"

    /** Position of the selected entry in [categoryList] (gift tab) / [rewardCategories] (reward tab). */
    var categoryIndex = 0
    var rewardIndex = 0

    /** The gift fragment's names for the selected gift category: [categoryIndex] and [selectedCategory]. */
    var selectedCategoryIndex: Int
        get() = categoryIndex
        set(value) { categoryIndex = value }
    var selectedCategoryKey: String
        get() = selectedCategory
        set(value) { selectedCategory = value }

    /** Gift ids per reward (private) category, keyed like [categoryGiftMap]. */
    val privateCategoryGifts: HashMap<String, MutableList<String>> get() = rewardGiftMap

    /** The gifts offered in a normal stream and in a battle: both are the loaded gift list. */
    val streamGifts: List<LiveStreamGift> get() = gifts
    val battleGifts: List<LiveStreamGift> get() = gifts
    /**
     * Tag-keyed callbacks managed by registerCallback and unregisterCallback.
     */
    val callbacks = linkedMapOf<String, ResponseCallback>()
    val sessionCache = linkedMapOf<Any, Any>()
    /** User ids marked in the invitation list (the badge next to a host). */
    val seenGiftIds = mutableSetOf<String>()
    val followedIds = mutableSetOf<String>()

    /** False while a stream opened from a link or a push is not shown yet. */
    var streamActive = false
    val moderatorIds = mutableSetOf<String>()
    /** User ids the signed-in user reported during this session (battle banner menu). */
    val reportedIds = mutableSetOf<String>()

    /** The gift-list reply (gifts by tier, SwitchingResponseCallback 12): tier-1 gifts, the special gifts
     *  that show an effect on the stream, the effect categories, the special-gift category tabs and
     *  the reply's "gifts_hash" (the list's version). [gifts] holds them all, [specialGifts] tier 2. */
    val normalGifts = mutableListOf<LiveStreamGift>()
    val effectGifts = mutableListOf<LiveStreamSpecialGift>()
    val effectCategories = mutableListOf<GiftCategory>()
    val specialCategoryTabs = mutableListOf<GiftCategory>()
    var giftsHash = ""
    val vipLevels = hashMapOf<String, Int>()
    val preferences: AppPrefs = AppPrefs()
    var giftCache: com.google.android.exoplayer2.upstream.cache.SimpleCache? = null
    val specialCache: AppContainer.CacheStamp = AppContainer.CacheStamp()
    val rewardCache: AppContainer.CacheStamp = AppContainer.CacheStamp()
    val eventBus: GiftMediaCache = GiftMediaCache()

    /** The gift video/sound player (same as [eventBus]). */
    val giftPlayer: GiftMediaCache get() = eventBus
    /**
     * Compared by plain string equality in isDefaultCategory, so only the exact string matches.
     */
    val defaultCategoryId: String = "16"

    var selectedStream: LiveStreamInfo = LiveStreamInfo()
    var refreshing = false
    /**
     * Set by fetchRewardGifts and never cleared in this class, so that request goes out once per
     * store unless other code resets the flag.
     */
    var giftsRequested = false
    var categoriesRequested = false
    var rewardsRequested = false

    /**
     * Moves a stream to the front. Example: with streams [A, B, C] and an argument whose publisher
     * id equals B's, the result is [B', A, C]. An unknown stream is simply inserted at index 0.
     */
    fun addRecentStream(o: LiveStreamInfo) {
        val indexOfStream = indexOfStream(o)
        if (indexOfStream > -1) {
            streams.removeAt(indexOfStream)
        }
        streams.add(0, o)
    }

    /**
     * Returns the first index with an equal publisher user id, or -1.
     */
    fun indexOfStream(o: LiveStreamInfo): Int {
        val length = streams.size
        for (i in 0 until length) {
            if (streams[i].publisher.user.userId == o.publisher.user.userId)
            {
                return i
            }
        }
        return -1
    }

    /**
     * Linear scan that returns the first gift with this id. The empty check only short-cuts the
     * loop.
     */
    fun findGiftById(id: Int): LiveStreamGift? {
        if (gifts.isEmpty()) {
            return null
        }
        val size: Int = gifts.size
        for (i in 0 until size) {
            val gift = gifts[i]
            if (gift.id == id) {
                return gift
            }
        }
        return null
    }

    fun findSpecialGiftById(id: Int): LiveStreamSpecialGift? {
        val size: Int = specialGifts.size
        for (i in 0 until size) {
            val gift = specialGifts[i]
            if (id == gift.id) {
                if (gift is LiveStreamSpecialGift) {
                    return gift
                }
            }
        }
        return null
    }

    /**
     * The gift must first be found in gifts. Then every categoryList entry whose categoryId equals
     * the argument is checked: its id list is fetched by entry.category and compared as strings.
     * Example: for gift 42 and category "3", an entry ("3", "Love") together with
     * categoryGiftMap["Love"] = ["7", "42"] gives true. A null categoryId matches only entries
     * whose categoryId is null.
     */
    fun isGiftInCategory(giftId: Int, categoryId: String?): Boolean {
        val gift = findGiftById(giftId) ?: return false
        for (entry in categoryList) {
            if (entry.categoryId == categoryId) {
                val ids = categoryGiftMap[entry.category]
                if (ids != null) {
                    for (id in ids) {
                        if (id == gift.id.toString()) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun isDefaultCategory(categoryId: String): Boolean {
        return categoryId == defaultCategoryId
    }

    fun loadGifts(c: Context, callback: ResponseCallback?) {
        // While a request is in flight, further calls return without loading and without invoking
        // their callback.
        if (refreshing) return
        refreshing = true
        val api = ApiRequest(c)
        val listener = app.api.ResultCallback2 { body ->
            refreshing = false
            FileManager.handleResponse(body, GiftListCallback(this, 0))
            FileManager.handleResponse(body, callback)
        }
        api.listGifts(3, listener)
    }

    fun loadRewards(c: Context) {
        // Unlike refreshing, this flag is not cleared in this class.
        if (rewardsRequested) {
            return
        }
        rewardsRequested = true
        ApiRequest(c).listGifts(2, GiftResponseHandler(this, 1))
    }


    fun parseGiftCategories(
        `object`: JSONObject?,
        arrayType: String,
        flag: Boolean
    ) {
        // Returns without changes on a null object, an empty object, or a missing or empty array.
        if (`object` == null) return
        if (`object`.length() < 1) return
        // arrayType is both the JSON key looked up here and the value the branch below switches
        // on.
        val array = `object`.optJSONArray(arrayType)
        if (array == null) return
        if (array.length() < 1) return
        val length = array.length()
        val data = categoryList
        for (i in 0 until length) {
            val c = array.optJSONObject(i) ?: continue
            // An entry without "id" gets id "0", and that id sets the third GiftCategory argument
            // to true. Entries with an empty name or no "gift_ids" array are skipped.
            val id = if (c.has("id")) c.optString("id") else "0"
            val name = c.optString("name")
            if (name.isEmpty()) continue
            val arr2 = c.optJSONArray("gift_ids") ?: continue
            val ids = mutableListOf<String>()
            val size2 = arr2.length()
            for (j in 0 until size2) {
                val giftId = arr2.optString(j)
                // Empty id strings are dropped, so ["1", "", "3"] stores ["1", "3"].
                if (giftId.isNotEmpty()) ids.add(giftId)
            }
            val category = GiftCategory(id, name, id == "0")
            // With flag true, only arrayType "1" is stored, into categoryGiftIds and
            // categoryGifts. With flag false, "1" fills categoryGiftMap and categoryList, and "2"
            // fills rewardGiftMap and rewardCategories. Any other type stores nothing.
            if (flag) {
                if (arrayType == "1") {
                    categoryGiftIds[name] = ids
                    categoryGifts.add(category)
                }
            } else when (arrayType) {
                "1" -> {
                    categoryGiftMap[category.category] = ids
                    data.add(category)
                }
                "2" -> {
                    rewardGiftMap[category.category] = ids
                    rewardCategories.add(category)
                }
            }
        }
        // Runs on every call whenever categoryList is non-empty, even when this call only added
        // reward categories. categoryList is never cleared here, so repeated calls append to it.
        if (data.isNotEmpty()) {
            filteredCategories.clear()
            for (d in data) {
                filteredCategories.add(GiftCategory(d.categoryId, d.category, false))
            }
            // Index 0 exists because data is non-empty. The first copied tab starts out selected.
            filteredCategories[0].isSelected = true
        }
    }

    fun fetchRewardGifts(c: Context) {
        if (giftsRequested) return
        giftsRequested = true
        // Sends a GET to "rewards/gifts" and passes the reply to GiftResponseHandler in mode 0.
        // loadRewards uses mode 1 for its reply.
        ApiRequest(c).sendRequest("rewards/gifts", "GET", "Device", null, GiftResponseHandler(this, 0))
    }

    /**
     * Only replaces an existing entry in place. A stream not already in the list is ignored, and
     * the order is unchanged.
     */
    fun updateStream(o: LiveStreamInfo) {
        val indexOfStream = indexOfStream(o)
        if (indexOfStream > -1) {
            streams[indexOfStream] = o
        }
    }

    /** Downloads [url] into Glide's disk cache at [size] px (gift thumbnails and animations). */
    fun preloadImage(context: Context, url: String?, priority: Priority, size: Int) {
        // Null or blank urls return early. Otherwise the call blocks until Glide finishes, and
        // Glide rejects a blocking get on the main thread, so call this from a background thread.
        // A failed load surfaces as ExecutionException.
        if (url.isNullOrBlank()) return
        downloadBitmapSync(this, context, url, priority, size)
    }

    /**
     * Only selectedStream is reset. streams and currentStream keep their contents.
     */
    fun resetStreams() {
        selectedStream = LiveStreamInfo()
    }

    // Instance forms of the gift-kind checks (callers reach them on getGiftStore()); JVM names differ from
    // the companion's @JvmStatic ones.
    @JvmName("spotlightGift") fun isSpotlightGift(gift: LiveStreamSpecialGift): Boolean = Companion.isSpotlightGift(gift)
    @JvmName("multiplierGift") fun isMultiplierGift(gift: LiveStreamSpecialGift): Boolean = Companion.isMultiplierGift(gift)
    @JvmName("multiplier2x") fun isMultiplier2x(gift: LiveStreamSpecialGift): Boolean = Companion.isMultiplier2x(gift)
    @JvmName("multiplier5x") fun isMultiplier5x(gift: LiveStreamSpecialGift): Boolean = Companion.isMultiplier5x(gift)
    @JvmName("loveBomb100k") fun isLoveBomb100k(gift: LiveStreamSpecialGift): Boolean = Companion.isLoveBomb100k(gift)
    @JvmName("loveBomb500k") fun isLoveBomb500k(gift: LiveStreamSpecialGift): Boolean = Companion.isLoveBomb500k(gift)
    @JvmName("loveBomb1m") fun isLoveBomb1m(gift: LiveStreamSpecialGift): Boolean = Companion.isLoveBomb1m(gift)
    @JvmName("specialGift") fun isSpecialGift(gift: LiveStreamSpecialGift): Boolean = Companion.isSpecialGift(gift)
    @JvmName("durationText") fun formatDuration(durationInSeconds: Long): String = Companion.formatDuration(durationInSeconds)

    /** Kind of a sent gift by its name (the host's sent-gift badge: coin, heart or feather icon). */
    fun isCoinGift(gift: LiveStreamGift): Boolean = gift.name.contains("coin", ignoreCase = true)
    /**
     * Each check matches the word anywhere in the name, ignoring case, so one name can pass more
     * than one check.
     */
    fun isHeartGift(gift: LiveStreamGift): Boolean = gift.name.contains("heart", ignoreCase = true)
    fun isFeatherGift(gift: LiveStreamGift): Boolean = gift.name.contains("feather", ignoreCase = true)

     companion object {
         // The store argument is not read. DiskCacheStrategy.DATA keeps the fetched source bytes,
         // and submit(minimum, minimum) requests a square target of that many pixels.
         @JvmStatic
         @Throws(InterruptedException::class, ExecutionException::class)
         fun downloadBitmapSync(
             store: LiveStreamGiftStore,
             context: Context,
             url: String?,
             priority: Priority,
             minimum: Int
         ) {
             val request = Glide.with(context).downloadOnly()
                 .load(url)
                 .priority(priority).diskCacheStrategy(DiskCacheStrategy.DATA)
             request.submit(minimum, minimum).get()
         }

         @JvmStatic
         fun formatDuration(durationInSeconds: Long): String {
             // Picks the largest unit that fits and truncates by integer division. For example, 90
             // gives "1 minute", 7199 gives "1 hour" and 172800 gives "2 days". A year is 365
             // days. Zero and negative inputs give "0 seconds".
             if (durationInSeconds < 1L) {
                 return "0 seconds"
             }
             if (durationInSeconds < 60L) {
                 return if (durationInSeconds == 1L) "1 second" else "$durationInSeconds seconds"
             }
             if (durationInSeconds < 3600L) {
                 val minutes = durationInSeconds / 60L
                 return if (minutes == 1L) "1 minute" else "$minutes minutes"
             }
             if (durationInSeconds < 86400L) {
                 val hours = durationInSeconds / 3600L
                 return if (hours == 1L) "1 hour" else "$hours hours"
             }
             if (durationInSeconds < 31536000L) {
                 val days = durationInSeconds / 86400L
                 return if (days == 1L) "1 day" else "$days days"
             }
             val years = durationInSeconds / 31536000L
             return if (years == 1L) "1 year" else "$years years"
         }

         @JvmStatic
         fun isSpecialGift(gift: LiveStreamSpecialGift): Boolean {
             // True for love-bomb, multiplier and spotlight gifts only. Effect, wearable and decor
             // gifts are not included.
             if (isLoveBombGift(gift) || isMultiplierGift(gift) || isSpotlightGift(
                     gift
                 )
             ) {
                 return true
             }
             return false
         }

         @JvmStatic
         fun isMultiplierGift(gift: LiveStreamSpecialGift): Boolean {
             if (isMultiplier2x(gift) || isMultiplier5x(gift)) {
                 return true
             }
             return false
         }

         @JvmStatic
         fun isMultiplier2x(gift: LiveStreamSpecialGift): Boolean {
             // All kind checks in the companion are case-sensitive substring tests on giftItemId,
             // so the marker may appear anywhere in the id.
             return gift.giftItemId.contains("2x.multiplier")
         }

         @JvmStatic
         fun isMultiplier5x(gift: LiveStreamSpecialGift): Boolean {
             return gift.giftItemId.contains("5x.multiplier")
         }

         @JvmStatic
         fun isLoveBombGift(gift: LiveStreamSpecialGift): Boolean {
             if (isLoveBomb100k(gift) || isLoveBomb500k(gift) || isLoveBomb1m(
                     gift
                 )
             ) {
                 return true
             }
             return false
         }

         @JvmStatic
         fun isLoveBomb100k(gift: LiveStreamSpecialGift): Boolean {
             return gift.giftItemId.contains("100k.love_bomb")
         }

         @JvmStatic
         fun isLoveBomb1m(gift: LiveStreamSpecialGift): Boolean {
             return gift.giftItemId.contains("1m.love_bomb")
         }

         @JvmStatic
         fun isLoveBomb500k(gift: LiveStreamSpecialGift): Boolean {
             return gift.giftItemId.contains("500k.love_bomb")
         }

         /** Special gifts shown on the stream: an effect, something the streamer wears, a decoration. */
         @JvmStatic
         fun isEffectGift(gift: LiveStreamSpecialGift): Boolean = gift.giftItemId.contains(".effect")

         @JvmStatic
         fun isWearableGift(gift: LiveStreamSpecialGift): Boolean = gift.giftItemId.contains(".wearable")

         @JvmStatic
         fun isDecorGift(gift: LiveStreamSpecialGift): Boolean = gift.giftItemId.contains(".decor")

         @JvmStatic
         fun isSpotlightGift(gift: LiveStreamSpecialGift):Boolean {
             return gift.giftItemId.contains(".spotlight")
         }

         @JvmStatic
         fun hasCategories(gift: LiveStreamGift): Boolean {
             // True exactly when the gift has at least one entry in videoAndroidFiles.
             return gift.videoAndroidFiles.isNotEmpty()
         }

         // Replaces a gift with the same id, else inserts it right after its predecessor in the same tab.
         @JvmStatic
         @Suppress("UNCHECKED_CAST")
         fun <T : LiveStreamGift> insertGiftSorted(gift: LiveStreamGift, list: MutableList<T>) {
             // The first pass replaces the element with the same id in place. The cast is
             // unchecked, so a gift that is not really a T only fails later, when the element is
             // read as T.
             var index = -1
             val size = list.size
             for (i in 0 until size) {
                 if (list[i].id == gift.id) {
                     index = i
                     break
                 }
             }
             if (index > -1) {
                 list[index] = gift as T
                 return
             }
             val length2 = list.size
             index = -1
             // Looks for the first element in the same tab whose rank is exactly one less than the
             // gift's rank. Example: for [A(tab 1, rank 1), B(tab 1, rank 2)] and a new C(tab 1,
             // rank 2), A matches at 0, and C goes in at 1, giving [A, C, B].
             for (i in 0 until length2) {
                 if (list[i].tab == gift.tab && list[i].rank + 1 == gift.rank) {
                     index = i
                     break
                 }
             }
             // With no predecessor, or with the predecessor last in the list, the gift is appended
             // at the end.
             if (index > -1 && index + 1 < list.size) list.add(index + 1, gift as T)
             else list.add(gift as T)
         }
     }
}
