/*
 * Click listener for the host screen whose action depends on an integer mode. Mode 0 opens the
 * banner for the first join message, and modes 1 and 2 pass the click on to the toolbar share and
 * back buttons. Mode 3 refreshes the flip icon and bottom mode from the relay state. Modes 4 and 5
 * both hide battle mode, and any other value shows it.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import co.renletia.c2live.livestream1.LiveStreamActivity

class LiveStreamHostClickListener2(
    val fragment: LiveStreamHostFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val service = fragment.getLiveStreamService()
                if (service != null) {
                    val messages = service.joinMessages
                    if (messages != null) {
                        val firstMessage = messages.firstOrNull()
                        // Nothing happens when the list is empty, when the first message comes
                        // from the host state's own user, or when the context is not a
                        // LiveStreamActivity.
                        if (firstMessage != null && fragment.hostState.user.userId != firstMessage.userId) {
                            val context = fragment.hostContext
                            if (context is LiveStreamActivity) {
                                LiveStreamActivity.handleBannerClick(
                                    context,
                                    firstMessage.userId,
                                    null,
                                    firstMessage,
                                    null
                                )
                            }
                        }
                    }
                }
            }
            1 -> {
                val detailsActions = fragment.binding!!.toolbarBar.shareButton
                (detailsActions as AppCompatImageView).performClick()
            }
            2 -> {
                val detailsActions2 = fragment.binding!!.toolbarBar.backButton
                (detailsActions2 as AppCompatImageView).performClick()
            }
            3 -> {
                // Clicks are ignored while a switch is in progress. An enabled relay picks bottom
                // mode 2 and a disabled one picks 3, and loading is cleared either way.
                if (!fragment.switching) {
                    val binding = fragment.binding!!
                    binding.flipIcon.setImageResource(
                        if (fragment.getStreamInfo().crossChannelMediaRelay.isEnabled()) 2131231397 else 2131231396
                    )
                    if (fragment.getStreamInfo().crossChannelMediaRelay.isEnabled()) {
                        fragment.setBottomMode(2)
                    } else {
                        fragment.setBottomMode(3)
                    }
                    fragment.setLoading(false)
                }
            }
            4 -> {
                fragment.hideBattleMode(1)
            }
            5 -> {
                fragment.hideBattleMode(1)
            }
            else -> {
                fragment.showBattleMode(1)
            }
        }
    }
}
