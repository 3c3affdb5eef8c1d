package co.renletia.c2live.features.more.detail

import android.view.View
import app.callback.PinEntryFragment
import app.ui.BuilderDialogFragment
import co.renletia.c2live.R

/**
 * Buttons of the cash-out options dialog shown when the server asks for the cash-out PIN (7101):
 * [mode] 0 enter the PIN (input dialog, then bank/can_cash_out again), 1 set up / reset the PIN
 * (PIN entry screen over the gems screen).
 */
class CashOutOptionClickListener(
    private val dialog: BuilderDialogFragment?,
    private val activity: LiveStreamGemActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog?.dismiss()
        if (activity.isFinishing) {
            return
        }
        when (mode) {
            0 -> activity.showCashOutInputDialog(activity.binding.nameInput.id)
            else -> activity.supportFragmentManager.beginTransaction()
                .replace(R.id.body_layout, PinEntryFragment())
                .addToBackStack("PinEntry")
                .commit()
        }
    }
}
