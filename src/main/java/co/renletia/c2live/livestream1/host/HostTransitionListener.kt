/*
 * Reveals the host fragment's header container once a transition ends; the other transition events
 * do nothing.
 */
package co.renletia.c2live.livestream1.host

import android.transition.Transition

internal class HostTransitionListener(private val fragment: LiveStreamHostFragment) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
        // The transition can finish after the fragment's view is gone, so the header is touched
        // only while the view still exists.
        if (fragment.isViewDestroyed()) return

        fragment.revealView(fragment.requireBinding().header.container)
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}
