package co.renletia.c2live.features.more.detail

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ui.DialogManager

/**
 * Shows [items] as a list to choose one from ([header] above the [title] when given); choosing an
 * item closes the list and runs the item's action.
 */
fun DialogManager.showOptionPicker(context: Context, header: String?, title: String?, items: List<PickSetupItem>) {
    dismissCurrentDialog()
    val labels = items.map { context.getString(it.titleRes) }.toTypedArray()
    val builder = AlertDialog.Builder(context)
    builder.setTitle(if (header.isNullOrEmpty()) title else header + "\n" + title)
    builder.setItems(labels) { dialog, which ->
        dialog.dismiss()
        items[which].action()
    }
    builder.setNegativeButton(android.R.string.cancel, null)
    builder.show()
}
