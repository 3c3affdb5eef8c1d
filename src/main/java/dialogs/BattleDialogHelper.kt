package dialogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.widget.EditText
import app.listeners.ResultListener
import co.renletia.c2live.utility.CommonUtils

/**
 * The host's stream-description input dialog (opened from the description menu while a challenge can start):
 * an input prefilled with the current text, themed by a colour name ("black" = dark). OK hands the entered
 * text to the callback, Cancel hands it null.
 */
class BattleDialogHelper(private val context: Context) {

    /** Longest description the host can set (as the description editor's counter allows). */
    private val maxLength = 30

    fun show(text: String, colorName: String, iconRes: Int, callback: ResultListener) {
        val input = EditText(context)
        input.setText(text)
        input.setSelection(input.text.length)
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.setSingleLine()
        val dark = colorName == "black"
        input.setTextColor(if (dark) Color.WHITE else Color.BLACK)
        input.setHintTextColor(if (dark) Color.LTGRAY else Color.GRAY)
        val padding = CommonUtils.dpToPxInt(16)
        input.setPadding(padding, padding, padding, padding)
        val builder = AlertDialog.Builder(
            context,
            if (dark) android.R.style.Theme_DeviceDefault_Dialog_Alert else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        )
        if (iconRes != 0) builder.setIcon(iconRes)
        builder.setView(input)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                callback.onResult(input.text.toString().trim())
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                callback.onResult(null)
            }
            .setOnCancelListener { callback.onResult(null) }
            .show()
    }
}
