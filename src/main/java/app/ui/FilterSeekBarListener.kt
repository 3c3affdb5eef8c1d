/*
 * Turns user drags on a seek bar into a beauty strength for the live stream and stores the raw
 * progress as a property. Progress changes not made by the user are ignored.
 */
package app.ui

import android.widget.SeekBar
import prefs.SecurePreferences
import app.callbacks.MiscUtils
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.views.EnhancementFilterView

class FilterSeekBarListener(
    val filterView: EnhancementFilterView
) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Progress is divided by 100, so 35 becomes 0.35.
            val beauty: Double = progress.toDouble() / 100.0
            // Outside a LiveStreamActivity, or when it has no service, nothing is sent, but the
            // property is still written.
            if (filterView.context is LiveStreamActivity) {
                (filterView.context as LiveStreamActivity).liveStreamService?.setBeautyStrength(beauty)

            }
            val mixpanelAPI = MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences
            mixpanelAPI.setProperty("oBWeFhYhD4PcQMP5", progress.toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {

        seekBar?.progress
    }
}
