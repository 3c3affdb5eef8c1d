/*
 * Handles the back button and the save action of AccountSettingEmailActivity. Saving runs once per
 * editing session, guarded by the activity's editing flag. If the profile's registration source
 * check passes, a password dialog is shown through the shared dialog manager. Otherwise the
 * entered email is sent straight to the API with an EmailCallback.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ApiRequest
import app.callbacks.DialogActionListener
import app.callbacks.ResultDispatcher
import app.callbacks2.DialogDismissListener
import app.ui.BuilderDialogFragment as BaseDialog
import app.ui.DialogBuilder
import app.ui.DialogManager as GlobalDialogs
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseEditText
import java.util.TreeMap

class EmailClickListener(
    private val activity: AccountSettingEmailActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                // editing is set before any work, so further taps are ignored; this listener never
                // resets it. Save is disabled and the error view shown at the same moment.
                if (!activity.editing) {
                    activity.editing = true
                    activity.setSaveEnabled(false)
                    activity.setErrorVisible(true)

                    if (activity.profile.isRegistrationSourceOne()) {
                        // The shared manager is created on demand if absent, and the same check is
                        // repeated before the dialog is shown.
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        var sharedManager: GlobalDialogs = GlobalDialogs.instance as GlobalDialogs

                        // Any dialog already showing is dismissed, so only this one stays on
                        // screen.
                        sharedManager.dismissCurrentDialog()

                        val builder = DialogBuilder(activity.host)
                        builder.inputHint = "PASSWORD"
                        builder.titleText = "Password Required"
                        builder.inputType = 129
                        builder.setNegativeButtonWithColor("CHANGE",
                            DialogDismissListener(5), R.color.translucent_red)
                        builder.setPositiveButtonWithColor("CANCEL",
                            DialogActionListener(activity, 21), R.color.highlight_green)
                        builder.callbacks = ResultDispatcher(activity, 4)
                        // The dialog's input must be between 6 and 50 characters long.
                        builder.minInputLength = 6
                        builder.maxInputLength = 50
                        val dialog: BaseDialog? = builder.create()

                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        sharedManager = GlobalDialogs.instance as GlobalDialogs

                        sharedManager.showDialog(dialog)
                    } else {
                        val request = ApiRequest(activity)
                        val callback = EmailCallback(activity, 1)

                        // The map carries a single "email" entry, read from the edit field at tap
                        // time.
                        val params = TreeMap<String, String?>()
                        val editText: BaseEditText = activity.emailEdit

                        params["email"] = editText.getText().toString()
                        request.updateEmail(params, callback)
                    }
                }
            }
        }
    }

}
