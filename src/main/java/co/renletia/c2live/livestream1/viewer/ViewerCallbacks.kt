/*
 * Reveals the follower and coin counts and plays a rock-hand animation on the follower text; it
 * also records gift positions on the fragment.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.animation.AnimationUtils
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.gift.GiftPositionListener
import app.ui.Callback

class ViewerCallbacks(val fragment: LiveStreamViewerFragment) : Callback, GiftPositionListener {
    override fun invoke() {
        fragment.binding!!.followerText.visibility = android.view.View.VISIBLE
        fragment.binding!!.coinText.visibility = android.view.View.VISIBLE
        val inAnim = AnimationUtils.loadAnimation(fragment.appContext, R.anim.animation_rock_hand)
        // The mode-2 listener sets the same two views visible again when the animation ends.
        inAnim.setAnimationListener(ViewerAnimationListener(fragment, 2))
        fragment.binding!!.followerText.startAnimation(inAnim)
    }

    override fun onPosition(position: Int) {
        // The latest reported position overwrites the previous one.
        fragment.currentPosition = position
    }
}
