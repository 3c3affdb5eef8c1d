/*
 * Runs one deferred UI action on the object it was built with, and the integer kind decides which
 * action that is. run() casts target to the type that kind needs, so a mismatched pair throws
 * ClassCastException only when the runnable executes. The kinds restart a banner carousel's
 * auto-advance, quit a HandlerThread, show the soft keyboard for a fragment's field, build a
 * search bar's expand and collapse animators, run a delayed search, hide picture-in-picture or
 * place a slider handle. Kinds with no branch, such as 2 or 8, do nothing.
 */
package app.banner

import android.animation.ValueAnimator
import android.content.Context
import android.os.HandlerThread
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.callback.DetailFragment
import app.callback.PinEntryFragment
import app.callback.SecurityQuestionFragment
import R.PipFragment
import co.renletia.c2live.features.search.SearchBarCollapseListener
import co.renletia.c2live.features.search.SearchBarExpandListener
import co.renletia.c2live.features.search.SearchBarUpdateListener
import co.renletia.c2live.features.livestream.promobanner.PromoBannerCarousel
import co.renletia.c2live.features.search.DelayedSearchAction
import co.renletia.c2live.features.search.SearchFragment
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.BoostSliderView
import java.util.ArrayList

class ActionRunnable(val target: Any, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val noPosition = PromoBannerCarousel.NO_POSITION
                (target as PromoBannerCarousel).restartAutoAdvance()
            }
            1 -> (target as HandlerThread).quit()
            3 -> {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT. A missing service skips the call,
                // but a null binding throws through !!.
                val inputMethodManager = (target as DetailFragment).hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.showSoftInput(target.binding!!.editText as BaseEditText, 1)
            }
            4 -> {
                val inputMethodManager = (target as SecurityQuestionFragment).hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.showSoftInput(target.binding!!.etAnswer1 as BaseEditText, 1)
            }
            5 -> {
                val inputMethodManager = (target as PinEntryFragment).hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.showSoftInput(target.binding!!.badgeView as AppCompatEditText, 1)
            }
            6 -> {
                target as SearchFragment
                // Expand runs from 0 to the dimension minus 12dp. With a 200px dimension and 12dp
                // = 36px, it runs 0 to 164.
                target.expandAnimator = ValueAnimator.ofInt(0, target.resources.getDimensionPixelSize(2131166071) - CommonUtils.dpToPx(12)).apply {
                    duration = 100
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(SearchBarUpdateListener(target, 0))
                    addListener(SearchBarExpandListener(target, 0))
                }
                val fullHeight = target.resources.getDimensionPixelSize(2131166071)
                // Collapse runs the other way, from the full dimension down to 12dp, and the
                // collapse listener receives that full height.
                target.collapseAnimator = ValueAnimator.ofInt(fullHeight, CommonUtils.dpToPx(12)).apply {
                    duration = 100
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(SearchBarUpdateListener(target, 1))
                    addListener(SearchBarCollapseListener(target, fullHeight))
                }
            }
            7 -> (target as DelayedSearchAction).invoke()
            9 -> (target as PipFragment).hidePip()
            15 -> {
                val bsv = target as BoostSliderView
                // Half the handle width is subtracted below so that the handle's centre, not its
                // left edge, lands on the target x.
                bsv.handleHalfWidth = (bsv.binding.closeButton as AppCompatImageView).width / 2
                // The slider is split into thirds. REG centres at width/6, ULTRA at width/2 and
                // NITRO at width minus width/6. With width 600 and a 40px button, x is 80, 280 or
                // 480.
                when (bsv.option) {
                    BoostSliderView.Option.REG -> {
                        (bsv.binding.closeButton as AppCompatImageView).setX(bsv.width / 3.0f / 2.0f - bsv.handleHalfWidth)
                        bsv.selectRegular(false)
                    }
                    BoostSliderView.Option.ULTRA -> {
                        (bsv.binding.closeButton as AppCompatImageView).setX(bsv.width / 2.0f - bsv.handleHalfWidth)
                        bsv.selectUltra(false)
                    }
                    BoostSliderView.Option.NITRO -> {
                        (bsv.binding.closeButton as AppCompatImageView).setX(bsv.width - bsv.width / 3.0f / 2.0f - bsv.handleHalfWidth)
                        bsv.selectNitro(false)
                    }
                }
            }
        }
    }
}
