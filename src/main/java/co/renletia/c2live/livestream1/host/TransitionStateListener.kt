/*
 * Keeps the host fragment's isTransitionRunning flag in step with a framework transition, and runs
 * an optional action when the transition ends.
 */
package co.renletia.c2live.livestream1.host

import android.transition.Transition

class TransitionStateListener(
    val fragment: LiveStreamHostFragment,
    val onEnd: (() -> Unit)?,
) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
        fragment.isTransitionRunning = true
    }

    override fun onTransitionEnd(transition: Transition) {
        // The flag is cleared before onEnd runs, so the action sees no transition running.
        fragment.isTransitionRunning = false
        onEnd?.invoke()
    }

    override fun onTransitionCancel(transition: Transition) {
        // A cancelled transition clears the flag but does not run onEnd.
        fragment.isTransitionRunning = false
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}
