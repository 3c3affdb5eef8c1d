package co.renletia.c2live.features.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/** Follows the search header's height while it opens (kind 0) or closes (kind 1). */
class SearchBarUpdateListener(val fragment: SearchFragment, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!fragment.isAdded || fragment.view == null) return
        val header = fragment.binding.spacerTop
        header.layoutParams = header.layoutParams.apply { height = animation.animatedValue as Int }
    }
}

/** The search header finished opening: it stays shown. */
class SearchBarExpandListener(val fragment: SearchFragment, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (fragment.view != null) fragment.binding.spacerTop.visibility = View.VISIBLE
    }
}

/** The search header finished closing from [fullHeight]: it is hidden and keeps its full height for next time. */
class SearchBarCollapseListener(val fragment: SearchFragment, val fullHeight: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (fragment.view == null) return
        val header = fragment.binding.spacerTop
        header.visibility = View.GONE
        header.layoutParams = header.layoutParams.apply { height = fullHeight }
    }
}
