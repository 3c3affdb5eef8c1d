/*
 * Feeds values from a Kotlin Flow into the UI, choosing the action by the type given at
 * construction and casting target to the owner that action expects. Type 0 applies a promo banner
 * state to a LiveStreamFragment. Type 1 turns a PromoResponse into a PromoBannerViewState on a
 * PromoViewModel. Any other type shows an error dialog on a TopGiftersFragment when the emitted
 * TopGiftersBase is an ErrorState. A null value returns from emit without effect.
 */
package co.renletia.c2live.features.livestream

import co.renletia.c2live.features.more.topgifters.ErrorState
import co.renletia.c2live.features.more.topgifters.TopGiftersBase
import co.renletia.c2live.features.more.topgifters.TopGiftersFragment
import co.renletia.c2live.utility.CommonUtils
import app.ui.DialogManager as GlobalDialogs
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONObject
import promo.PromoItem
import promo.PromoResponse

class LiveStreamCollector(
    private val target: Any,
    private val type: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val type = type
        val state = value
        when (type) {
            0 -> {
                val state = state as PromoBannerViewState? ?: return
                val frag = target as LiveStreamFragment
                // An enabled state is handed to the adapter with promo state 5; a disabled one
                // clears the adapter's banner and applies 0.
                if (state.isEnabled) {
                    frag.adapter.setPromoBanner(state)
                    LiveStreamFragment.applyPromoState(frag, 5)
                } else {
                    frag.adapter.setPromoBanner(null)
                    LiveStreamFragment.applyPromoState(frag, 0)
                }
            }

            1 -> {
                val response = state as PromoResponse? ?: return
                val payload = response.payload
                val vm = target as PromoViewModel
                // Only an explicit true enables the banner; a null payload counts as disabled.
                val isEnabled = (payload?.isEnabled == true)
                val items = payload?.let { p ->
                    try {
                        val list = JSONArray(p.itemsJson)
                        (0 until list.length()).mapNotNull { i ->
                            val obj = list.optJSONObject(i) ?: JSONObject()
                            PromoItem(
                                order = CommonUtils.toInt(0, obj.opt("order")),
                                imageUrl = obj.optString("url_image"),
                                webviewUrl = obj.optString("url_webview"),
                                webviewTitle = obj.optString("title_webview"),
                            ).takeIf { it.imageUrl.isNotEmpty() }
                        }
                    } catch (_: Exception) {
                        // Unparseable itemsJson yields no items instead of letting the exception
                        // escape emit.
                        emptyList()
                    }
                } ?: emptyList()
                // Example: a response with a null payload gives isEnabled false, an interval of 0
                // and an empty item list.
                vm._promoState.value = PromoBannerViewState(
                    isEnabled = isEnabled,
                    autoAdvanceIntervalSec = payload?.autoAdvanceIntervalSec ?: 0,
                    items = items,
                )
            }

            else -> {
                val state = state as TopGiftersBase? ?: return
                if (state is ErrorState) {
                    val frag = target as TopGiftersFragment
                    val s = state
                    // The shared dialog manager is created on first use before it shows the error
                    // code and message.
                    if (GlobalDialogs.instance == null) GlobalDialogs.instance = GlobalDialogs()
                    GlobalDialogs.instance!!.showErrorCode(frag.requireContext(), s.code, s.errorMsg)
                }
            }
        }
    }
}
