/*
 * Delayed task for the description editor that does one action chosen by kind: 0 hides
 * toolbarView, 1 hides header, 2 calls closeEditor, and any other value hides backButton.
 */
package co.renletia.c2live.livestream1.host

import android.view.View

class HostDelayedRunnable(
    val fragment: DescriptionEditFragment,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> fragment.binding!!.toolbarView.visibility = View.GONE
            1 -> fragment.binding!!.header.visibility = View.GONE
            2 -> fragment.closeEditor()
            else -> {
                // Only this branch checks for a destroyed view; the others use the binding
                // directly.
                if (!fragment.isViewDestroyed()) {
                    fragment.binding!!.backButton.visibility = View.GONE
                }
            }
        }
    }
}
