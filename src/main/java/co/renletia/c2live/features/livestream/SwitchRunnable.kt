/*
 * Runs one action on an untyped target, chosen by tag. Tags 0 to 2 drive
 * GiftInAppNotificationActivity: 1 starts the animated finish, 0 finishes at once, and 2 runs the
 * entry slide. Any other tag sets isClickable to true on a ClickDebouncer. A target of the wrong
 * type throws ClassCastException.
 */
package co.renletia.c2live.features.livestream

class SwitchRunnable(
    val target: Any,
    val tag: Int
) : java.lang.Runnable {

    override fun run() {
        when (tag) {
            0 ->
                (target as GiftInAppNotificationActivity)
                    .finishWithoutAnimation()

            1 ->
                (target as GiftInAppNotificationActivity)
                    .finish()

            2 -> {
                val activity = target as GiftInAppNotificationActivity
                val view = activity.binding.root
                val h = view.measuredHeight

                // The division is done on integers before conversion, so a height of 401 starts
                // the root at -200f. The card height is stored afterwards for the drag dimming.
                view.translationY = (-h / 2).toFloat()
                view.animate()
                    .setDuration(activity.animationDuration)
                    .translationY(0f)
                    .alpha(1f)
                    .start()

                activity.cardHeight = activity.binding.card.measuredHeight.toFloat()
            }

            else ->
                (target as ClickDebouncer).isClickable = true
        }
    }
}
