/*
 * Runs one deferred step chosen by kind, with target cast to the type that kind expects and index
 * as the step's argument. Kinds 0 to 2 act on a relay info's timers, a live chat list or the
 * viewer's gift panels, and return Unit. Any other kind returns the next word from a fixed word
 * list. The private extensions at the end give kind 2 its panel operations, which it calls in
 * order: close the panel, hide one bottom sheet, collapse the open gift box, then record the
 * opened box.
 */
package app.gift.model

import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.livestream1.model.CrossChannelMediaRelayInfo
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import kotlin.jvm.internal.Ref

class DeferredAction(
    val target: Any?,
    val index: Int,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // For any other kind, target is a counter and index is how many words to cycle through:
        // the word at counter % index is returned and the counter then advances, so a counter of 5
        // with index 3 yields word 2 and leaves 6. Index must be above zero and at most the list's
        // size.
        return when (kind) {
            0 -> {
                (target as CrossChannelMediaRelayInfo).guestBoxTimers.remove(index)
                kotlin.Unit
            }
            1 -> {
                val controller = target as LiveChatController
                // Announces every message from index to the end as newly inserted: 10 messages and
                // index 7 give notifyItemRangeInserted(7, 3), while an index at or past the size
                // notifies nothing.
                if (controller.chatMessages.size > index) {
                    controller.adapter.notifyItemRangeInserted(index, controller.chatMessages.size - index)
                }
                // The list jumps to the latest message only when isAtBottom reports true, and only
                // after the new rows have been announced.
                if (controller.isAtBottom()) {
                    controller.scrollToLatest()
                }
                kotlin.Unit
            }
            2 -> {
                val liveStreamViewerFragment = target as LiveStreamViewerFragment
                // onTabSelected ignores index and sets the panel state to 0; index then picks
                // which sheet to hide.
                liveStreamViewerFragment.onTabSelected(index)
                // 8 is View.GONE: index 1, 2 and 3 hide the left, center and right bottom sheet,
                // and any other index hides none. binding must be non-null here, or !! throws.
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
                // previousTab and currentTab both use openedGiftBox, so this stores back whatever
                // it holds after resetPanels.
                liveStreamViewerFragment.previousTab = liveStreamViewerFragment.currentTab()
                kotlin.Unit
            }
            else -> LOREM_IPSUM_WORDS[(target as Ref.IntRef).element++ % index]
        }
    }
}

// Compose tooling's LoremIpsum preview text (the words its generator cycles through, `words[used++ % size]`).
private val LOREM_IPSUM_WORDS = ("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer sodales laoreet " +
    "commodo. Phasellus a purus eu risus elementum consequat. Aenean eu elit ut nunc convallis laoreet non ut " +
    "libero. Suspendisse interdum placerat risus vel ornare. Donec vehicula, turpis sed consectetur ullamcorper, " +
    "ante nunc egestas quam, ultricies adipiscing velit enim at nunc.").split(" ")

/** A guest box's gift sheet finished sliding out: the panel is closed. */
private fun LiveStreamViewerFragment.onTabSelected(index: Int) = setPanelState(0)

/** No gift sheet is open any more. */
private fun LiveStreamViewerFragment.resetPanels() = collapseOpenGiftBox()

/** The box whose gift sheet was open last (the viewer's [LiveStreamViewerFragment.openedGiftBox]). */
private var LiveStreamViewerFragment.previousTab: LiveStreamBaseFragment.GiftPanelOpenForBox
    get() = openedGiftBox
    set(value) {
        openedGiftBox = value
    }

private fun LiveStreamViewerFragment.currentTab(): LiveStreamBaseFragment.GiftPanelOpenForBox = openedGiftBox
