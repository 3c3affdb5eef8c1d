/*
 * Runs one step of the mod banner's slide animation for a ModBannerFragment. The type picks the
 * step: 0 starts the slide-in, 1 pops the banner after the slide-out, and any other value does
 * nothing.
 */
package app.livestream.banner

class BannerAnimationTask(
    private val banner: ModBannerFragment,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Entry animation - slide down from top
                try {
                    // The view is first moved up by its own measured height, so animating
                    // translationY to 0 slides it down from above.
                    banner.binding!!.cache.translationY = -banner.binding!!.cache.measuredHeight.toFloat()
                    // The end action reuses this class with type 2, which falls into the empty
                    // else branch.
                    banner.binding!!.cache.animate()
                        .setDuration(banner.animationDuration)
                        .translationY(0f)
                        .alpha(1.0f)
                        .withEndAction(BannerAnimationTask(banner, 2))
                        .start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                // Exit animation finished - dismiss
                try {
                    banner.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Entry animation complete - no action needed
            }
        }
    }
}
