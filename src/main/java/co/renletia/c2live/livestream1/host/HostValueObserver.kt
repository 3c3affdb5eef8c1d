/*
 * Receives results for the host screen and handles them according to the action code fixed at
 * construction. Code 0 takes a Boolean and shows or hides the stream header. Any other code takes
 * a selected special gift and has the live stream service consume it.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import androidx.core.content.ContextCompat
import app.listeners.ResultListener
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift

class HostValueObserver(
    private val fragment: DescriptionEditFragment,
    private val action: Int
) : ResultListener {

    override fun onResult(value: Any?) {
        val f = fragment

        when (action) {
            0 -> {
                val show = value as Boolean?
                f.fragmentHandle?.let { h ->
                val visible = show!!
                // This inner f shadows the outer one and refers to the handle's host fragment.
                val f = (h as HostFragmentHandle).fragment
                if (visible) {
                    f.binding!!.streamHeader.root.visibility = View.VISIBLE
                    f.binding!!.streamHeader.root.setBackgroundColor(
                        ContextCompat.getColor(f.appContext, R.color.colorAccent)
                    )
                } else {
                    f.binding!!.streamHeader.root.visibility = View.GONE
                }
            }
                return
            }

            else -> {
                val selection = value as LiveStreamSpecialGift?
                f.closeGiftSheet()
                f.clearSelection()

                f.fragmentHandle?.let { h ->
                val gift = selection!!
                val f = (h as HostFragmentHandle).fragment
                f.resetGiftState()
                f.showGiftPanel(true)
                f.setComboEnabled(false)
                f.getLiveStreamService()?.consumeGift(gift, true)
            }
            }
            }
        }
    }
