/*
 * Makes the root background transparent once a transition ends, as long as the view still exists;
 * it ignores the other transition events.
 */
package co.renletia.c2live.livestream1.viewer

import android.transition.Transition

class ViewerTransitionListener(val fragment: LiveStreamViewerFragment) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        if (!fragment.isViewDestroyed()) {
            fragment.binding!!.root.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
    }

    /**
     * A cancelled transition leaves the background unchanged.
     */
    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
