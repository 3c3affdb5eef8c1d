/*
 * Handles the clicks on the phone-number screen, where actionCode picks back, a cancel
 * confirmation, the country picker or sending the number. The cancel dialog's buttons are wired to
 * DialogDismissListener, which closes it, and to DispatchingClickListener code 0, which dismisses
 * it and finishes this activity. Sending joins the country code and the number into one digit
 * string and passes it to ApiRequest.sendSmsCode, along with a ProfileFetchHolder that holds this
 * listener and the same string.
 */
package app.listeners

import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.api.ApiRequest
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneActivity
import co.renletia.c2live.utility.CommonUtils
import handlers.ProfileFetchHolder
import app.ui.DialogBuilder
import app.ui.DialogManager

/**
 * Each control gets its own instance, and its actionCode is fixed at construction.
 */
class PhoneValidationClickListener(
    val activity: ProfileValidatePhoneActivity,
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
                // The layout must contain notification_prompt_text, positive_button and
                // negative_button; if create gives no dialog or no content view, the tap shows
                // nothing.
                dialogBuilder.layoutId = R.layout.builder_layout_purchase
                val negativeDialog = dialogBuilder.create()
                
                if (negativeDialog?.contentView != null) {
                    val contentView = negativeDialog.contentView!!
                    val notificationPrompt = contentView.findViewById<TextView>(R.id.notification_prompt_text)
                    notificationPrompt.text = "Are you sure you want to cancel validating your phone number?"
                    
                    val positiveButton = contentView.findViewById<AppCompatButton>(R.id.positive_button)
                    val negativeButton = contentView.findViewById<AppCompatButton>(R.id.negative_button)
                    
                    positiveButton.text = "Continue Validating"
                    // The tag here is 0, while the code screen passes 1 for the same button.
                    positiveButton.setOnClickListener(DialogDismissListener(negativeDialog, 0))
                    
                    negativeButton.text = "Cancel Validating"
                    // Code 0 casts target to ProfileValidatePhoneActivity and eventPayload to the
                    // dialog, so the activity goes first here.
                    negativeButton.setOnClickListener(DispatchingClickListener(0, activity, negativeDialog))
                    
                    // The shared DialogManager is created on first use.
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    DialogManager.instance!!.showDialog(negativeDialog)
                }
            }
            2 -> {
                // Show the country list with the current country selected
                CommonUtils.hideKeyboardFromView(activity.host, activity.currentFocus)
                val standardCountryPick = activity.countryCode
                if (standardCountryPick != null && !standardCountryPick.trim().isEmpty()) {
                    val arrayEntries = activity.countries
                    // The first entry whose text before its first comma equals countryCode becomes
                    // selected, and only that row is redrawn; with a blank or missing code the
                    // scan is skipped but the list still opens.
                    for (i in 0 until arrayEntries.size) {
                        val abbreviatedFlag = (arrayEntries[i] as String).split(",")[0]
                        if (abbreviatedFlag != null && abbreviatedFlag == activity.countryCode) {
                            val countryAdapter = activity.countryAdapter
                            countryAdapter.selectedPosition = i
                            countryAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                    activity.toggleCountryList(true)
                } else {
                    activity.toggleCountryList(true)
                }
            }
            else -> {
                // Send the phone number for validation
                CommonUtils.hideKeyboardFromView(activity.host, activity.currentFocus)
                activity.toggleCountryList(true)
                // The plus sign, "(", ") ", "-" and spaces are removed; for example "+1" and
                // "(555) 123-4567" give "1" + "5551234567" = "15551234567".
                val combinedPhoneString = activity.countryCodeInput.getText().toString().replace("+", "") + 
                                         activity.phoneNumberInput.getText().toString().replace("(", "").replace(") ", "").replace("-", "").replace(" ", "")
                
                // The check runs on the raw number field, not on the joined string; if it fails,
                // nothing is sent and no message appears.
                if (Patterns.PHONE.matcher(activity.phoneNumberInput.getText().toString()).matches()) {
                    val requestApi = ApiRequest(activity.host)
                    requestApi.sendSmsCode(combinedPhoneString, activity.fromGems, ProfileFetchHolder(14, this, false, combinedPhoneString))
                }
            }
        }
    }
}
