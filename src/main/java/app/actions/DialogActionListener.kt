package app.actions

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.ui.DialogManager
import co.renletia.c2live.features.entry.EntryActivity

/**
 * Positive button of the "refresh data" prompt ([DialogManager.showRetryDialog]): closes the
 * dialog and starts the app again from its entry screen so every list is loaded anew.
 */
class DialogActionListener(
    val action: Int,
    val dialogManager: DialogManager,
    val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        dialogManager.dismissCurrentDialog()
        val intent = Intent(context, EntryActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
