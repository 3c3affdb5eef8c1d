package co.renletia.c2live.features.more.detail

/** Scrolls the VIP ladder so that row [position] (the signed-in user's) shows below the sticky header. */
class ScrollToPositionTask(
    private val fragment: VipLadderFragment,
    private val position: Int
) : Runnable {

    constructor(position: Int, fragment: VipLadderFragment) : this(fragment, position)

    override fun run() {
        if (position < 0 || fragment.binding == null) {
            return
        }
        fragment.layoutManager.scrollToPositionWithOffset(position, fragment.thresholdPx)
    }
}
