package app.callbacks2

import android.view.View
import app.ui.DialogManager as GlobalDialogs
import co.renletia.c2live.util.AppPrefs

/**
 * View click listener whose behaviour is selected by [kind]:
 *   0 = dismiss the current global dialog and reset the popup preferences
 *   else = no-op
 */
class ClickHandler(val kind: Int) : View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                (GlobalDialogs.instance as GlobalDialogs).dismissCurrentDialog()
                val appPrefs = AppPrefs.holder
                appPrefs.getInstance()
                AppPrefs.setPopupEnabled(false)
                appPrefs.getInstance()
                AppPrefs.setLaunchCount(0)
            }
            else -> {
            }
        }
    }
}
