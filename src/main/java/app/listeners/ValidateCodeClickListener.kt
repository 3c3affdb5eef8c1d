/*
 * Handles the clicks on the code-entry screen: back, a cancel confirmation, submitting the code
 * and resending it. Submit and resend each set their own busy flag on the activity and show
 * progress before sending; neither flag is cleared here, so repeat taps are ignored until
 * something else resets it. Both requests report to a ValidateResponseCallback, with 1 for a
 * submit and 0 for a resend. The cancel dialog works as on the phone screen but uses
 * DispatchingClickListener code 1, which finishes this activity.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.api.ApiClient
import app.api.ApiRequest
import app.callbacks.MiscUtils
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneCodeActivity
import co.renletia.c2live.utility.CommonUtils
import app.ui.DialogBuilder
import app.ui.DialogManager

class ValidateCodeClickListener(
    val activity: ProfileValidatePhoneCodeActivity,
    val actionCode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionCode) {
            0 -> {
                // Back button
                activity.onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                // Ask before cancelling phone validation
                val dialogBuilder = DialogBuilder(activity.host)
                dialogBuilder.layoutId = R.layout.builder_layout_purchase
                val negativeDialog = dialogBuilder.create()
                
                if (negativeDialog?.contentView != null) {
                    val contentView = negativeDialog.contentView!!
                    val notificationPrompt = contentView.findViewById<TextView>(R.id.notification_prompt_text)
                    notificationPrompt.text = "Are you sure you want to cancel validating your phone number?"
                    
                    val positiveButton = contentView.findViewById<AppCompatButton>(R.id.positive_button)
                    val negativeButton = contentView.findViewById<AppCompatButton>(R.id.negative_button)
                    
                    positiveButton.text = "Continue Validating"
                    // The tag is 1 here, where the phone screen passes 0.
                    positiveButton.setOnClickListener(DialogDismissListener(negativeDialog, 1))
                    
                    negativeButton.text = "Cancel Validating"
                    // Code 1 casts target to ProfileValidatePhoneCodeActivity.
                    negativeButton.setOnClickListener(DispatchingClickListener(1, activity, negativeDialog))
                    
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    DialogManager.instance!!.showDialog(negativeDialog)
                }
            }
            2 -> {
                // Submit the entered code; ignored while a submit is running
                if (!activity.isLoading) {
                    activity.isLoading = true
                    activity.setProgressVisible(true)
                    CommonUtils.hideKeyboardFromView(activity.host, activity.currentFocus)
                    
                    val param = "code"
                    // The client is built from the activity itself, while the cancel dialog above
                    // uses activity.host.
                    val requestApi: ApiClient = ApiRequest(activity)
                    val codeString = activity.codeInput.getText().toString()
                    val checkGems = activity.fromGems
                    val opActionCallback = ValidateResponseCallback(activity, 1)
                    
                    // The body always holds the entered code; "rewards" is added only when the
                    // flow came from gems, so the code "1234" with fromGems gives code=1234 and
                    // rewards=1.
                    val parameters = MiscUtils.singleEntryTreeMap(param, codeString)
                    if (checkGems) {
                        parameters.put("rewards", "1")
                    }
                    requestApi.sendRequest("profile/verify_sms_validation_code", "POST", "User", parameters, opActionCallback)
                }
            }
            else -> {
                // Resend the validation code; ignored while a resend is running
                if (!activity.isResending) {
                    activity.isResending = true
                    activity.setProgressVisible(true)
                    CommonUtils.hideKeyboardFromView(activity.host, activity.currentFocus)
                    val requestApiResend = ApiRequest(activity)
                    // The code goes to the stored phoneNumber; no input field is read again.
                    requestApiResend.sendSmsCode(activity.phoneNumber, activity.fromGems, ValidateResponseCallback(activity, 0))
                }
            }
        }
    }
}
