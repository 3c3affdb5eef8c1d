package callback

import android.content.DialogInterface
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity

/**
 * Positive button of the gems screen's dialogs. [mode] 3: the cash-out notice was confirmed —
 * close it and ask the server whether the user may cash out now (the cash-out button's flow).
 */
class DialogActionListener(private val activity: LiveStreamGemActivity, private val mode: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        when (mode) {
            3 -> if (!activity.isFinishing) {
                activity.checkCanCashOut(activity.binding.nameInput.id)
            }
        }
    }
}
