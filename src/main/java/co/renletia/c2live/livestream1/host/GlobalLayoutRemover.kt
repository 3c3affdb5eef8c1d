/*
 * Detaches itself from cameraIcon's view tree observer on its first global layout pass while the
 * host fragment's view still exists.
 */
package co.renletia.c2live.livestream1.host

import android.view.ViewTreeObserver

class GlobalLayoutRemover(
    val fragment: LiveStreamHostFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // After the view is destroyed it returns without removal, so the listener stays attached.
        if (fragment.isViewDestroyed()) {
            return
        }
        fragment.binding!!.cameraIcon.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
