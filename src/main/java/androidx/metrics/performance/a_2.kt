/*
 * Runs one of four deferred UI actions selected by a, with c and d holding the view or fragment
 * and the listener or fragment that the action needs. Kinds 2 and 4 report the boolean b to a
 * result listener. Kinds 3 and 5 play an entrance animation on a view.
 */
package androidx.metrics.performance

import android.animation.ObjectAnimator
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.host.HostAnimationListener
import co.renletia.c2live.livestream1.host.HostUiConsumer
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.ViewerResultListener

class a_2(
    @JvmField val a: Int,
    @JvmField val c: Any?,
    @JvmField val b: Boolean,
    @JvmField val d: Any?
) : Runnable {
    /**
     * Reorders the arguments so the view goes to c, the fragment to d and the kind to a. The
     * fragment must also pass the cast that its kind performs in run.
     */
    constructor(view: View, flag: Boolean, fragment: LiveStreamBaseFragment, kind: Int) :
        this(kind, view, flag, fragment)

    override fun run() {
        val kind = a
        val flag = this.b
        val second = this.d
        val first = this.c
        when (kind) {
            2 -> {
                val fragment: BaseFragment = first as LiveStreamHostFragment
                val consumer = second as HostUiConsumer
                // The result is dropped when isHostDestroyed returns true, so the consumer is
                // never called for a destroyed fragment.
                if (!fragment.isHostDestroyed()) {
                    consumer.onResult(flag)
                }
            }
            3 -> {
                val view = first as View
                val fragment = second as LiveStreamHostFragment
                // The view starts 40 dp below its resting place, converted to pixels by density (a
                // density of 2.75 gives 110 px). It then springs back to zero with an upward start
                // velocity while alpha fades in over 500 ms.
                view.translationY = view.resources.displayMetrics.density * 40.0f
                val animation = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0.0f)
                animation.spring.setDampingRatio(0.75f)
                animation.spring.setStiffness(200.0f)
                animation.setStartVelocity(-500.0f)
                val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
                animator.setDuration(500L)
                animation.start()
                animator.start()
                // The listener is attached only when b is false, and only after both animations
                // have already started.
                if (!flag) {
                    animator.addListener(HostAnimationListener(view, fragment))
                }
            }
            4 -> {
                val fragment: BaseFragment = first as LiveStreamViewerFragment
                val listener = second as ViewerResultListener
                if (!fragment.isHostDestroyed()) {
                    listener.onResult(flag)
                }
            }
            5 -> {
                val view = first as View
                val fragment = second as LiveStreamViewerFragment
                view.translationY = view.resources.displayMetrics.density * 40.0f
                val animation = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0.0f)
                animation.spring.setDampingRatio(0.75f)
                animation.spring.setStiffness(200.0f)
                animation.setStartVelocity(-500.0f)
                val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
                animator.setDuration(500L)
                animation.start()
                animator.start()
                if (!flag) {
                    // This is the same animation as kind 3 with a differently built listener. Any
                    // kind outside 2 to 5 makes run do nothing.
                    animator.addListener(HostAnimationListener(2, view, fragment))
                }
            }
        }
    }
}
