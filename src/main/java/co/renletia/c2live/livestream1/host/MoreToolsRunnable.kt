package co.renletia.c2live.livestream1.host

import android.view.View

/**
 * Deferred steps of [MoreToolsFragment] posted on its root: 0 = slide the menu in, 1 = slide it out and close,
 * 2 = refresh the rows (the challenge became ready).
 */
class MoreToolsRunnable(private val fragment: MoreToolsFragment, private val kind: Int) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        val root = binding.rootLayout
        when (kind) {
            0 -> {
                fragment.refreshTools()
                root.translationY = root.height.toFloat()
                root.visibility = View.VISIBLE
                root.animate().translationY(0f).setDuration(200L).start()
            }
            1 -> {
                root.animate().translationY(root.height.toFloat()).setDuration(200L)
                    .withEndAction { fragment.close() }.start()
            }
            else -> fragment.refreshTools()
        }
    }
}
