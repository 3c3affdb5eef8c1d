/*
 * Animator listener whose end behavior depends on kind. Kind 0 makes a list of buttons clickable
 * again. Kind 1 posts a ViewFadeOutRunnable on a host view, and any other kind posts a
 * ViewFadeOutTask on a viewer root view, both after one second. fragment and target are untyped
 * and cast according to kind, so callers must pair each kind with the matching object types or the
 * casts throw.
 */
package co.renletia.c2live.livestream1.host

import android.animation.Animator
import android.view.View
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.ViewFadeOutTask

class HostAnimationListener(
    val kind: Int,
    val fragment: Any,
    val target: Any,
) : Animator.AnimatorListener {

    /**
     * Builds the kind 1 form from a view and its host fragment.
     */
    constructor(target: View, fragment: LiveStreamHostFragment) : this(
        kind = 1,
        fragment = fragment,
        target = target
    )

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                val host = fragment as LiveStreamHostFragment
                if (!host.isViewDestroyed()) {
                    // Unchecked cast: for kind 0, target must be an ArrayList of views.
                    val buttons = target as java.util.ArrayList<View>
                    buttons.forEach { button ->
                        button.isClickable = true
                    }
                }
            }

            1 -> {
                val view = target as View
                view.postDelayed(
                    ViewFadeOutRunnable(view, fragment as LiveStreamHostFragment, 2),
                    1000L
                )
            }

            else -> {
                // Here the fields swap roles: fragment holds the root View, and target holds the
                // viewer fragment.
                val root = fragment as View
                root.postDelayed(
                    ViewFadeOutTask(root, target as LiveStreamViewerFragment),
                    1000L
                )
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        // Kind 0 restores clickability on cancel as well as on end; the other kinds do nothing on
        // cancel.
        if (kind == 0) {
            val host = fragment as LiveStreamHostFragment
            if (!host.isViewDestroyed()) {
                val buttons = target as java.util.ArrayList<View>
                buttons.forEach { button ->
                    button.isClickable = true
                }
            }
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
