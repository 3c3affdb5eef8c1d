/*
 * Handles taps on the host screen's controls, choosing what to do from the action code fixed at
 * construction. Codes 0 and 1 toggle two mutually exclusive panels, code 2 opens a share chooser
 * for the stream owner's link, code 3 switches the camera, and any other code toggles the soft
 * keyboard. Panel state lives in the fragment's panelOneOpen and panelTwoOpen flags, which both
 * panel branches read and write. Opening one panel therefore clears the other's flag and undoes
 * its styling.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import androidx.core.content.ContextCompat
import co.renletia.c2live.R

class HostControlClickListener(
    private val fragment: DescriptionEditFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment

        when (action) {
            0 -> {
                // The keyboard is hidden and dismissPanels runs before the panel toggles, on both
                // the open and the close path.
                if (f.keyboardVisible) {
                    f.hideKeyboard()
                }

                f.dismissPanels()

                // A second tap while panel two is open closes it through closePanelTwo(true)
                // instead of running the open path again.
                if (f.panelTwoOpen) {
                    f.closePanelTwo(true)
                } else {
                    // The flag is set before the sheet ratio is computed, so the expression on the
                    // next call always yields 0.8f.
                    f.panelTwoOpen = true

                    val b = f.binding!!
                    b.subtitleText.text = f.getString(R.string.tab_opponents)

                    // A null fragmentHandle skips the resize. A handle of any other type than
                    // HostFragmentHandle throws ClassCastException.
                    f.fragmentHandle?.let { (it as HostFragmentHandle).fragment.setSheetRatio(if (f.panelTwoOpen) 0.8f else 0.55f) }

                    // Collapse PANEL ONE if open
                    if (f.panelOneOpen) {
                        // This undoes panel one's styling by hiding its toolbar, switching to the
                        // coin_lg icon and greying the divider text. It then clears its flag so
                        // that only one panel is marked open.
                        f.binding!!.toolbarView.visibility = View.GONE
                        f.binding!!.errorView.setImageResource(R.drawable.coin_lg)
                        f.binding!!.divider.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.darkslategray))
                        f.panelOneOpen = false
                    }

                    // Fade in header
                    val header = f.binding!!.header
                    // Alpha is reset to 0 before the header becomes visible, so the 100 ms fade
                    // always starts from transparent.
                    header.alpha = 0f
                    header.visibility = View.VISIBLE
                    header.animate().alpha(1f).setDuration(100).start()

                    // UI tinting
                    f.binding!!.emptyView.colorFilter = null
                    f.binding!!.emptyView.setImageResource(R.drawable.group_lg)
                    f.binding!!.spinner.setTextColor(
                        ContextCompat.getColor(f.requireContext(), R.color.colorPrimary)
                    )

                    // Highlight the active container, dim the rest
                    f.binding!!.listContainer.alpha = 1f
                    // Only listContainer stays at full opacity; the other four areas drop to 0.2.
                    f.binding!!.refreshView.alpha = 0.2f
                    f.binding!!.footerContainer.alpha = 0.2f
                    f.binding!!.rightProgress.alpha = 0.2f
                    f.binding!!.leftProgress.alpha = 0.2f
                    f.binding!!.emptyLayout.setBackgroundResource(R.drawable.list_empty_state_background)
                }
                return
            }

            1 -> {
                if (f.keyboardVisible) {
                    f.hideKeyboard()
                }

                f.dismissPanels()

                // This mirrors action 0 for panel one, with the same keyboard and dismiss steps
                // first.
                if (f.panelOneOpen) { f.closePanelOne(true) }
                else {
                // As in action 0, the flag is set first, so the ratio passed below is 0.8f.
                f.panelOneOpen = true

                val b = f.binding!!
                b.subtitleText.text = f.getString(R.string.tab_chat)

                f.fragmentHandle?.let { (it as HostFragmentHandle).fragment.setSheetRatio(if (f.panelOneOpen) 0.8f else 0.55f) }

                // Collapse PANEL TWO if open
                if (f.panelTwoOpen) {
                    // This undoes panel two's styling with the header hidden, the small group icon
                    // and grey spinner text.
                    f.binding!!.header.visibility = View.GONE
                    f.binding!!.emptyView.setImageResource(R.drawable.group_sm)
                    f.binding!!.spinner.setTextColor(
                        ContextCompat.getColor(f.requireContext(), R.color.darkslategray)
                    )
                    f.panelTwoOpen = false
                }

                // Fade in toolbar
                val toolbar = f.binding!!.toolbarView
                // Alpha starts at 0 so the 100 ms toolbar fade is always visible.
                toolbar.alpha = 0f
                toolbar.visibility = View.VISIBLE
                toolbar.animate().alpha(1f).setDuration(100).start()

                // UI tinting
                f.binding!!.errorView.colorFilter = null
                f.binding!!.errorView.setImageResource(R.drawable.coin_sm)
                f.binding!!.divider.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.colorPrimary))

                // Highlight the active container, dim the rest
                f.binding!!.refreshView.alpha = 1f
                f.binding!!.listContainer.alpha = 0.2f
                f.binding!!.footerContainer.alpha = 0.2f
                f.binding!!.rightProgress.alpha = 0.2f
                f.binding!!.leftProgress.alpha = 0.2f
                f.binding!!.emptyLayout.setBackgroundResource(R.drawable.list_empty_state_background)
            }
            return
            }

            2 -> {
                // This builds a plain-text ACTION_SEND intent with the owner's display name in the
                // subject and shareUrl as the body, wrapped in a chooser with no title.
                // FLAG_ACTIVITY_NEW_TASK lets it start from appContext when that is not an
                // Activity context. Nothing happens without a handle.
                f.fragmentHandle?.let { h ->
                    val host = (h as HostFragmentHandle).fragment
                    val name = host.streamState().info.owner.displayName()
                    host.appContext.startActivity(android.content.Intent.createChooser(android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(android.content.Intent.EXTRA_SUBJECT, "Watch $name's Live on Vidora!")
                        .putExtra(android.content.Intent.EXTRA_TEXT, host.streamState().info.owner.shareUrl), null)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                return
            }

            3 -> {
                // If either the handle or getLiveStreamService() is null, the tap does nothing.
                f.fragmentHandle?.let { h -> (h as HostFragmentHandle).fragment.getLiveStreamService()?.switchCamera() }
                return
            }

            else -> {
                // The keyboard is toggled from the fragment's tracked keyboardVisible flag, not
                // from a query of the input method.
                if (f.keyboardVisible) {
                    f.hideKeyboard()
                } else {
                    f.showKeyboard()
                }
            }
        }
    }
}
