package co.renletia.c2live.features.more.detail

import android.view.View

/** Clicks on the gems screen: [mode] 0 back, 1 cash out (opened once the server allows it). */
class GemScreenClickListener(private val activity: LiveStreamGemActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> activity.checkCanCashOut(activity.binding.nameInput.id)
        }
    }
}
