/*
 * Action callback on the host fragment whose behaviour is picked by an integer mode. Mode 0 and
 * the default branch depend on the live stream service reporting a challenge ready. Modes 1 and 3
 * show and hide the camera icon and both lines in opposite directions, and mode 2 swaps the gift
 * panel for the banner panel. Each branch works directly on the host fragment's binding and state
 * flags.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import callback.ActionCallback
import dialogs.BattleDialogHelper
import handlers.HostOverlayCallback

class HostStateCallback2(
    val fragment: LiveStreamHostFragment,
    val mode: Int
) : ActionCallback {
    override fun invoke() {
        when (mode) {
            0 -> {
                val fragment = fragment
                val service = fragment.getLiveStreamService()
                // A null service is treated like one that is not ready: the else branch falls back
                // to live controls and an error state.
                if (service != null && service.isChallengeReady) {
                    fragment.hideBanner()
                    LiveStreamHostFragment.resetPanels(fragment)
                    fragment.hideControls()
                    fragment.setBottomButtonMode(LiveStreamHostFragment.BottomButtonLiveMode.MENU_ON)
                    fragment.setMoreMenuVisible(true)
                    val parentFragmentManager = fragment.parentFragmentManager
                    val findFragmentByTag = parentFragmentManager.findFragmentByTag("LiveStream/Host/MoreTools_")
                    // The tools sheet is looked up by tag in the parent manager; if it is not
                    // there or has another type, nothing is posted.
                    val moreToolsFragment = if (findFragmentByTag is MoreToolsFragment) findFragmentByTag as MoreToolsFragment else null
                    if (moreToolsFragment != null) {
                        val binding = moreToolsFragment.binding!!
                        // Posting to the root layout's queue makes mode 2 of the runnable run
                        // after this callback has returned.
                        binding.rootLayout.post(MoreToolsRunnable(moreToolsFragment, 2))
                    }
                } else {
                    fragment.hideControls()
                    fragment.showLiveControls()
                    fragment.showErrorState()
                }
            }
            1 -> {
                val fragment = fragment
                fragment.hideBanner()
                if (!fragment.isPanelVisible) {
                    fragment.binding!!.micIcon.visibility = View.GONE
                }
                fragment.binding!!.cameraIcon.visibility = View.VISIBLE
                fragment.binding!!.lineA.visibility = View.VISIBLE
                fragment.binding!!.lineB.visibility = View.VISIBLE
                fragment.isCollapsed = true
            }
            2 -> {
                val fragment = fragment
                fragment.hideBanner()
                fragment.setBannerPanel(true)
                fragment.setGiftPanel(false)
            }
            3 -> {
                val fragment = fragment
                // A visible gift label means the panel should be returned to, and that flag is set
                // before the gift state is refreshed.
                if (fragment.binding!!.giftText.visibility == View.VISIBLE) {
                    fragment.shouldReturnToPanel = true
                    fragment.updateGiftState()
                }
                fragment.binding!!.cameraIcon.visibility = View.GONE
                fragment.binding!!.lineA.visibility = View.GONE
                fragment.binding!!.lineB.visibility = View.GONE
            }
            else -> {
                val fragment = fragment
                val service = fragment.getLiveStreamService()
                if (service != null && service.isChallengeReady) {
                    val selectionListener = SelectionListener(fragment, 0)
                    val s = ""
                    BattleDialogHelper(fragment.hostContext).show(s, "black", 0, HostOverlayCallback(24, fragment, selectionListener))
                } else {
                    // Without a ready challenge, the pending text and value and the stream
                    // description and colour are cleared to empty and 0 before the battle info is
                    // reset.
                    fragment.pendingText = ""
                    fragment.pendingValue = 0
                    fragment.getStreamInfo().streamDescription = ""
                    fragment.getStreamInfo().descriptionColor = 0
                    fragment.resetBattleInfo()
                }
            }
        }
    }
}
