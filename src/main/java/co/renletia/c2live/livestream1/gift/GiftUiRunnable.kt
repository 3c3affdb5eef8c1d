/*
 * Runs one of several UI steps on LiveStreamGiftFragment, chosen by an action code. Almost every
 * code first checks isHostDestroyed and does nothing once the host is gone. It then re-enables
 * clicks on one panel root, and may hide that root or refresh the adapter. Several pairs do
 * identical work: 4 and 9, 5 and 11, 8 and 12, 7 and 13, 10 and 14, and 3 and 15. Code 6 and the
 * default branch skip the destroyed check; they switch the adapter between the regular and special
 * pages and move the tab highlight.
 */
package co.renletia.c2live.livestream1.gift

import android.view.View

class GiftUiRunnable(
    private val fragment: LiveStreamGiftFragment,
    private val action: Int
) : Runnable {

    override fun run() {

        when (action) {

            0 -> {
                // The special purchase panel is refreshed only while the host is alive.
                if (!fragment.isHostDestroyed())
                    fragment.updateSpecialPurchasePanel()
            }
            1 -> {
                if (!fragment.isHostDestroyed())
                    fragment.updateSpecialActionRow()
            }
            2 -> {
                if (!fragment.isHostDestroyed()) {
                    val packPanel = fragment.binding!!.giftPanel
                    // The overlay is hidden and its alpha reset to 1, so a later showing of the
                    // overlay is not left partly transparent.
                    packPanel.fadeOverlay.visibility = View.GONE
                    packPanel.fadeOverlay.alpha = 1f
                }
            }
            3 -> {
                if (!fragment.isHostDestroyed()) {
                    val giftMenu = fragment.binding!!.giftMenu
                    // Clicks are re-enabled before hiding. INVISIBLE keeps the menu's layout
                    // space, unlike GONE.
                    fragment.setViewsClickable(true, giftMenu.root)
                    giftMenu.root.visibility = View.INVISIBLE
                }
            }
            4 -> {
                if (!fragment.isHostDestroyed()) {
                    val progressPanel = fragment.binding!!.progressPanel
                    fragment.setViewsClickable(true, progressPanel.root)
                }
            }
            5 -> {
                if (!fragment.isHostDestroyed()) {
                    val progressPanel = fragment.binding!!.progressPanel
                    fragment.setViewsClickable(true, progressPanel.root)
                    progressPanel.root.visibility = View.INVISIBLE
                }
            }
            6 -> {
                // There is no isHostDestroyed check here, so binding!! throws if the view is
                // already gone.
                fragment.giftAdapter.switchPage(fragment.giftAdapter.typeGift)
                fragment.isCollapsedMode = false
                fragment.binding!!.giftPanel.giftTab.setTextColor(fragment.selectedTabColor)
                fragment.binding!!.giftPanel.specialTab.setTextColor(fragment.unselectedTabColor)
                // A translation of 0 puts the indicator back under the first tab.
                fragment.binding!!.giftPanel.tabIndicator.translationX = 0f
            }
            7 -> {
                if (!fragment.isHostDestroyed()) {
                    val giftMenu = fragment.binding!!.giftMenu
                    fragment.setViewsClickable(true, giftMenu.root)
                }
            }
            8 -> {
                if (!fragment.isHostDestroyed()) {
                    val packPanel = fragment.binding!!.giftPanel
                    fragment.setViewsClickable(true, packPanel.root)
                    packPanel.root.visibility = View.INVISIBLE
                }
            }
            9 -> {
                if (!fragment.isHostDestroyed()) {
                    val progressPanel = fragment.binding!!.progressPanel
                    fragment.setViewsClickable(true, progressPanel.root)
                }
            }
            10 -> {
                if (!fragment.isHostDestroyed()) {
                    val packPanel = fragment.binding!!.giftPanel
                    fragment.setViewsClickable(true, packPanel.root)
                    // The adapter is redrawn only in collapsed mode, which the default branch sets
                    // and code 6 clears.
                    if (fragment.isCollapsedMode) {
                        fragment.giftAdapter.notifyDataSetChanged()
                    }
                }
            }
            11 -> {
                if (!fragment.isHostDestroyed()) {
                    val progressPanel = fragment.binding!!.progressPanel
                    fragment.setViewsClickable(true, progressPanel.root)
                    progressPanel.root.visibility = View.INVISIBLE
                }
            }
            12 -> {
                if (!fragment.isHostDestroyed()) {
                    val packPanel = fragment.binding!!.giftPanel
                    fragment.setViewsClickable(true, packPanel.root)
                    packPanel.root.visibility = View.INVISIBLE
                }
            }
            13 -> {
                if (!fragment.isHostDestroyed()) {
                    val giftMenu = fragment.binding!!.giftMenu
                    fragment.setViewsClickable(true, giftMenu.root)
                }
            }
            14 -> {
                if (!fragment.isHostDestroyed()) {
                    val packPanel = fragment.binding!!.giftPanel
                    fragment.setViewsClickable(true, packPanel.root)
                    if (fragment.isCollapsedMode) {
                        fragment.giftAdapter.notifyDataSetChanged()
                    }
                }
            }
            15 -> {
                if (!fragment.isHostDestroyed()) {
                    val giftMenu = fragment.binding!!.giftMenu
                    fragment.setViewsClickable(true, giftMenu.root)
                    giftMenu.root.visibility = View.INVISIBLE
                }
            }
            else -> {
                // Collapsed mode is tied to the special page. It is set here, cleared by code 6,
                // and read by codes 10 and 14.
                fragment.isCollapsedMode = true
                fragment.binding!!.giftPanel.giftTab.setTextColor(fragment.unselectedTabColor)
                // The indicator is shifted by giftTab's measured width, so a 240 px tab moves it
                // 240 px right. Before layout that width is 0, and the indicator stays put.
                fragment.binding!!.giftPanel.specialTab.setTextColor(fragment.selectedTabColor)
                // Move the tab indicator under the second tab
                fragment.binding!!.giftPanel.tabIndicator.translationX = fragment.binding!!.giftPanel.giftTab.width.toFloat()
                fragment.giftAdapter.switchPage(fragment.giftAdapter.typeSpecialGift)
            }
        }
    }

}
