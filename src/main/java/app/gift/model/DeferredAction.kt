package app.gift.model

import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.livestream1.model.CrossChannelMediaRelayInfo
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import kotlin.jvm.internal.Ref

class DeferredAction(
    val target: Any?,
    val index: Int,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (target as CrossChannelMediaRelayInfo).guestBoxTimers.remove(index)
                kotlin.Unit
            }
            1 -> {
                val controller = target as LiveChatController
                if (controller.chatMessages.size > index) {
                    controller.adapter.notifyItemRangeInserted(index, controller.chatMessages.size - index)
                }
                if (controller.isAtBottom()) {
                    controller.scrollToLatest()
                }
                kotlin.Unit
            }
            2 -> {
                val liveStreamViewerFragment = target as LiveStreamViewerFragment
                liveStreamViewerFragment.onTabSelected(index)
                when (index) {
                    1 -> {
                        liveStreamViewerFragment.binding!!.bottomSheetLeft.root.setVisibility(8)
                    }
                    2 -> {
                        liveStreamViewerFragment.binding!!.bottomSheetCenter.root.setVisibility(8)
                    }
                    3 -> {
                        liveStreamViewerFragment.binding!!.bottomSheetRight.root.setVisibility(8)
                    }
                }
                liveStreamViewerFragment.resetPanels()
                liveStreamViewerFragment.previousTab = liveStreamViewerFragment.currentTab()
                kotlin.Unit
            }
            else -> LoremIpsum.a(target as Ref.IntRef, index)
        }
    }
}
