/*
 * Turns a gift-list JSON response into the owner's gift lists, and the mode decides which response
 * shape is read. Mode 0 fills recentGifts from the keyed "gifts" object, starts background
 * preloading of their media through the owner's GiftMediaCache, and rebuilds categoryList. Any
 * other mode fills giftTabs and specialGifts from the "gifts"."1" array and rebuilds the category
 * gift collections. GiftResponseHandler picks the mode in a crossed way: its mode 0 creates this
 * callback with 1, and its other mode creates it with 0.
 */
package co.renletia.c2live.livestream1

import android.content.Context

import app.listeners.ResponseCallback

import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CoroutineHelper

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

public class GiftListCallback(owner: LiveStreamGiftStore, mode: Int) :
    ResponseCallback {

    val owner: LiveStreamGiftStore
    /**
     * 0 selects the keyed-object parser in onSuccess; every other value selects the array parser.
     */
    val mode: Int

    init {
        this.owner = owner
        this.mode = mode
    }

    override fun onSuccess(obj: Any?) {

        when (mode) {
            0 -> {
                // A null response is treated like one without gifts: the list is still cleared and
                // categories are parsed from null.
                val jSONObject = obj as JSONObject?
                val g = owner.recentGifts
                // recentGifts is emptied before parsing, so each response replaces the list
                // instead of appending to it, and a missing or empty "gifts" object leaves it
                // empty.
                g.clear()
                val optJSONObject: JSONObject = jSONObject?.optJSONObject("gifts") ?: JSONObject()

                if (optJSONObject.length() > 0) {

                    val keys = optJSONObject.keys()
                    while (keys.hasNext()) {
                        var optJSONObject2 = optJSONObject.optJSONObject(keys.next())
                        // A key whose value is not an object becomes an empty object, which the
                        // length check below then skips; the keys themselves are discarded.
                        if (optJSONObject2 == null) {
                            optJSONObject2 = JSONObject()
                        }
                        if (optJSONObject2.length() > 0) {
                            val liveStreamGift = LiveStreamGift(optJSONObject2)
                            // Entries that fail LiveStreamGift's own validity check are dropped
                            // without notice.
                            if (liveStreamGift.isValid) {
                                g.add(liveStreamGift)
                            }
                        }
                    }
                    val applicationContext: Context = BaseApp.instance.applicationContext
                    // A view of the IO dispatcher that runs at most four tasks at once is handed
                    // to the preload closure.
                    val dispatcher = Dispatchers.IO.limitedParallelism(4)
                    g.size
                    // loadedCount starts at zero, and lock is a fresh object; both are shared with
                    // the preload closure, which receives them.
                    val loadedCount = AtomicReference<Int?>(0)
                    val lock = Any()
                    val giftMediaCache = owner.eventBus
                    // The media cache is initialised before preloading starts; init returns early
                    // once its player exists, so later responses reuse the same cache and player.
                    giftMediaCache.init(BaseApp.instance)
                    // Preloading runs only when the "gifts" object had entries, even if none of
                    // them passed validation.
                    CoroutineHelper.launchOnIO(
                        LiveStreamHelperPreloadAllFilesClosure(owner, dispatcher, applicationContext, lock, loadedCount)
                    )
                }
                owner.categoryList.clear() // the catalogue's categories (the battle gift panel's, LiveStreamGiftFragment2)
                // Categories are reparsed on every mode-0 response, under key "1" with false,
                // whether or not any gifts were found.
                owner.parseGiftCategories(jSONObject?.optJSONObject("categories"), "1", false)
            }
            else -> {
                val jSONObject = obj as JSONObject?
                if(jSONObject!=null) {

                    // A missing or JSON-null "gifts" key leaves every list untouched; only a
                    // present key triggers the clears below.
                    if (!jSONObject.isNull("gifts")) {
                        // giftTabs, specialGifts and giftCategories are cleared together so all
                        // three refill from the same empty state.
                        owner.giftTabs.clear()
                        val m = owner.specialGifts
                        m.clear()
                        owner.giftCategories.clear()
                        val optJSONObject = jSONObject.optJSONObject("gifts")
                        if (optJSONObject != null && optJSONObject.length() > 0) {
                            // Only the array under key "1" is read; other keys in the "gifts"
                            // object are ignored.
                            val optJSONArray = optJSONObject.optJSONArray("1")
                            if (optJSONArray != null) {
                                val length = optJSONArray.length()
                                if (length >= 0) {
                                    for (i4 in 0..length) {
                                        val optJSONObject2 = optJSONArray.optJSONObject(i4)
                                        // Elements that are not objects come back as null and are
                                        // skipped.
                                        if (optJSONObject2 != null) {
                                            val liveStreamGift = LiveStreamSpecialGift(optJSONObject2)
                                            if (liveStreamGift.isValid) {
                                                // A valid gift goes into both giftTabs and
                                                // specialGifts, so the two lists hold the same
                                                // objects in the same order.
                                                owner.giftTabs.add(liveStreamGift)
                                                m.add(liveStreamGift)
                                            }
                                        }
                                        if (i4 == length) {
                                            break
                                        }
                                    }
                                }
                            }
                        }

                        // These clears run whenever "gifts" is present, even if it held no "1"
                        // array, so the category gift collections are rebuilt each time the tabs
                        // are.
                        owner.categoryGifts.clear()
                        owner.categoryGiftIds.clear()
                        // This mode passes true for the same "1" key that mode 0 parses with
                        // false.
                        owner.parseGiftCategories(
                            jSONObject.optJSONObject("categories"),
                            "1",
                            true
                        )
                    }
                }


            }
        }
    }

    /**
     * Failures leave the owner's lists and the media cache as they were, in both modes.
     */
    override fun onError(obj: Any?, i: Int, str: String?) {
        if (mode == 0) {
            val jSONObject = obj as JSONObject?
        } else {
            val jSONObject2 = obj as JSONObject?
        }
    }
}
