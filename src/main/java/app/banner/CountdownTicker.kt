/*
 * Runs a countdown for one of two screens, with the constructor that was called deciding through
 * kind which one. The carousel form ignores ticks. When it finishes, it moves the pager one page
 * forward and calls restartAutoAdvance on the carousel. The fragment form ticks once per second,
 * writing the remaining time into the fragment and a label. When it finishes, it resets the
 * fragment's timer field and controls, then calls onTimerFinished.
 */
package app.banner

import android.os.CountDownTimer
import android.view.View
import co.renletia.c2live.features.livestream.promobanner.PromoBannerCarousel
import co.renletia.c2live.livestream1.host.StreamDescriptionFragment

// kind 0 advances a promo banner carousel, kind 1 drives the stream description countdown
class CountdownTicker : CountDownTimer {
    val kind: Int
    val target: Any

    constructor(carousel: PromoBannerCarousel, millisInFuture: Long, intervalMillis: Long) :
        super(millisInFuture, intervalMillis) {
        kind = 0; target = carousel
    }

    constructor(millisInFuture: Long, descrptionFragment: StreamDescriptionFragment) :
        super(millisInFuture, 1000L) {
        kind = 1; target = descrptionFragment
    }

    /**
     * Only the fragment form reacts to ticks. Remaining time is cut to whole seconds, so 125400 ms
     * becomes 125 s and shows "2m 5s", while 59999 ms becomes 59 s and shows just "59s".
     */
    override fun onTick(millisRemaining: Long) {
        if (kind != 0) {
            val fragment = target as StreamDescriptionFragment
            fragment.lastTickMillis = millisRemaining
            val totalSeconds = (millisRemaining / 1000).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            fragment.binding.labelFour.text = if (minutes > 0) "${minutes}m ${seconds}s" else "${seconds}s"
        }
    }

    override fun onFinish() {
        if (kind == 0) {
            val carousel = target as PromoBannerCarousel
            val next = carousel.currentPage + 1
            // On the last page the pager stays where it is, but the restart below runs either way.
            if (next < carousel.adapter.itemCount) PromoBannerCarousel.bindingOf(carousel).pager.setCurrentItem(next, true)
            carousel.restartAutoAdvance()
        } else {
            val fragment = target as StreamDescriptionFragment
            // The timer field is zeroed and the switch re-enabled before onTimerFinished runs, so
            // that callback already sees the cleared state.
            fragment.timerRemaining = 0L
            fragment.binding.labelFour.visibility = View.GONE
            fragment.binding.switchToggle.isEnabled = true
            fragment.binding.switchToggle.isChecked = false
            fragment.binding.closeImage.setImageResource(2131231647)
            fragment.onTimerFinished()
        }
    }
}
