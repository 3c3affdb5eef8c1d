/*
 * A single ActionCallback whose integer code picks what invoke does with the untyped target. Code
 * 0 restores and recolors a HostFragment's panels, and code 1 cancels a coroutine Job. Code 3
 * fires a battle challenge click, and any other code refreshes a HostGiftFragment's gifts. The
 * target must be the type its code expects, or the cast throws ClassCastException.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import androidx.core.content.ContextCompat
import callback.ActionCallback
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseNestedScrollView
import co.renletia.c2live.views.BaseView

/**
 * Progress callback whose behaviour depends on [action].
 *
 * @property target Context data (e.g., fragment or job).
 * @property action Selects which action runs.
 */
class ProgressCallbackRunner(
    private val target: Any,
    private val action: Int
) : ActionCallback {

    override fun invoke() {
        // Codes 2 and 4 and up all take the else branch.
        when (action) {
            0 -> {
                val host = target as HostFragment
                // Resets first, so the steps below only need to show what this state uses.
                host.resetViews()

                host.binding!!.footerFour.setVisibility(View.VISIBLE)
                host.showPanels()

                host.binding!!.leadingIcon.setVisibility(View.VISIBLE)
                host.binding!!.sectionTwo.setVisibility(View.VISIBLE)

                val items = host.dataSource.items
                // The caption appears only when the data source has items.
                if (items.isNotEmpty()) {
                    host.binding!!.captionText.setVisibility(View.VISIBLE)
                    host.binding!!.captionText.setText(host.getString(R.string.banned_msg_18))
                }

                (host.binding!!.dividerTwo as BaseNestedScrollView).setVisibility(View.VISIBLE)
                (host.binding!!.groupView as BaseView).setVisibility(View.GONE)
                (host.binding!!.groupView as BaseView).setVisibility(View.VISIBLE)

                host.binding!!.statusText.setVisibility(View.VISIBLE)

                run {
                    val groupBox = host.binding!!.groupView as BaseView
                    // context!! throws if the fragment is detached when this runs.
                    val accentRes = ContextCompat.getColor(host.context!!, R.color.colorAccent)
                    // Keeps the box's current color mode and uses the accent color for both
                    // colors.
                    groupBox.applyColors(groupBox.colorMode, accentRes, accentRes)
                }

                val groupBox = host.binding!!.groupView as BaseView
                val textAccentFill = ContextCompat.getColor(host.context!!, R.color.textColorAccentLight)
                // Fill and stroke then both use the light text accent.
                BaseView.setFillColor(groupBox, textAccentFill)

                run {
                    val groupBox = host.binding!!.groupView as BaseView
                    val textAccentStroke = ContextCompat.getColor(host.context!!, R.color.textColorAccentLight)
                    BaseView.setStrokeColor(groupBox, textAccentStroke)
                }

                // The status text uses the darker accent, in contrast with the box.
                host.binding!!.statusText.setTextColor(ContextCompat.getColor(host.context!!, R.color.textColorAccentDarker))
            }
            1 -> {
                val job = target as kotlinx.coroutines.Job
                try {
                    // A null cause means default cancellation; any exception is printed and
                    // swallowed.
                    job.cancel(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Passes a null view, so the listener must not depend on which view was clicked.
            3 -> BattleChallengeClickListener(target as HostFragment, 2).onDebouncedClick(null)
            else -> (target as HostGiftFragment).refreshGifts()
        }
    }

}
