package co.renletia.c2live.features.livestream.promobanner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.banner.BannerAdapter
import app.banner.BannerDiffCallback
import app.banner.BannerItem
import app.banner.CountdownTicker
import co.renletia.c2live.features.livestream.PromoBannerViewState

/**
 * The promo banner row of the home list: slides paged horizontally, advancing by themselves every
 * [PromoBannerViewState.autoAdvanceIntervalSec] seconds; a tap opens the slide's web page.
 */
class PromoBannerCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    companion object {
        const val NO_POSITION = -1

        @JvmStatic
        fun bindingOf(carousel: PromoBannerCarousel): Binding = carousel.binding
    }

    class Binding(@JvmField val pager: ViewPager2)

    private val binding: Binding
    val adapter = BannerAdapter(BannerDiffCallback())
    private var ticker: CountdownTicker? = null
    private var intervalMillis = 0L
    private var atEnd = false

    val currentPage: Int
        get() = if (adapter.itemCount == 0) NO_POSITION else binding.pager.currentItem

    init {
        val pager = ViewPager2(context)
        pager.adapter = adapter
        addView(pager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding = Binding(pager)
    }

    /** Shows [state]'s slides in their order. */
    fun setState(state: PromoBannerViewState) {
        val items = state.items.sortedBy { it.order }.mapIndexed { index, item ->
            BannerItem(index, item.imageUrl, item.webviewUrl, item.webviewTitle)
        }
        adapter.submitList(items)
        intervalMillis = state.autoAdvanceIntervalSec * 1000L
        restartAutoAdvance()
    }

    /** Starts the wait before the next slide again (or stops when there is nothing to advance). */
    fun restartAutoAdvance() {
        ticker?.cancel()
        ticker = null
        if (intervalMillis <= 0L || adapter.itemCount < 2 || !isAttachedToWindow) return
        // The last slide stays one full interval before the carousel wraps to the first
        if (currentPage == adapter.itemCount - 1) {
            if (atEnd) {
                atEnd = false
                binding.pager.setCurrentItem(0, true)
            } else {
                atEnd = true
            }
        } else {
            atEnd = false
        }
        ticker = CountdownTicker(this, intervalMillis, intervalMillis).also { it.start() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartAutoAdvance()
    }

    override fun onDetachedFromWindow() {
        ticker?.cancel()
        ticker = null
        super.onDetachedFromWindow()
    }
}
