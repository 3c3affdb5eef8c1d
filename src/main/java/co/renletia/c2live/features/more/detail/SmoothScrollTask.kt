package co.renletia.c2live.features.more.detail

/**
 * Jumps the VIP ladder close to [target] (to [jumpPosition], 30 rows away) and then scrolls smoothly
 * the rest of the way, so a long ladder is not animated row by row. [direction] 0: coming from
 * above, 1: from below.
 */
class SmoothScrollTask(
    private val fragment: VipLadderFragment,
    private val jumpPosition: Int,
    private val target: Int,
    private val direction: Int
) : Runnable {

    override fun run() {
        val recyclerView = fragment.binding?.footerContainer ?: return
        val count = fragment.adapter.itemCount
        if (count == 0) {
            return
        }
        val jump = jumpPosition.coerceIn(0, count - 1)
        fragment.layoutManager.scrollToPositionWithOffset(jump, 0)
        recyclerView.post { recyclerView.smoothScrollToPosition(target.coerceIn(0, count - 1)) }
    }
}
