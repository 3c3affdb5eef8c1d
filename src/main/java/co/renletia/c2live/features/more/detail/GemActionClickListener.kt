package co.renletia.c2live.features.more.detail

import android.view.View

/**
 * Clicks on the gems screen: [mode] 0 the cash-out notice, 1 gem history (opened once the
 * server allows cash-out screens), 2 retry loading the wallet after an error.
 */
class GemActionClickListener(private val activity: LiveStreamGemActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.showCashOutNoticeDialog()
            1 -> activity.checkCanCashOut(activity.binding.gradientView.id)
            else -> {
                activity.binding.statusIcon.content.visibility = View.GONE
                activity.refreshGems()
            }
        }
    }
}
