/*
 * Handles the system back press for many screens through one OnBackPressedCallback. An integer
 * action chooses the behaviour, and the untyped host is cast to the screen class that action
 * expects. Each branch reads the host's own state flags, such as pending requests, edit flags or
 * selection modes. It then finishes the screen, sets a result first, steps back inside a fragment
 * or web view, sends a settings update, or shows a dialog through the shared DialogManager
 * instance, which is created on first use. The caller must pair host and action correctly, since a
 * mismatched pair fails at the cast. The callback is enabled from construction, so every back
 * press is consumed here, and branches that do nothing leave the screen open.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.listeners.DialogButtonListener
import app.api.ApiRequest
import app.ui.DialogBuilder
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.LoginActivity
import co.renletia.c2live.features.entry.SignUpActivity
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyAgeActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyGenderActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyLocationActivity
import co.renletia.c2live.features.more.detail.AccountSettingEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingIdActivity
import co.renletia.c2live.features.more.detail.AccountSettingLocationActivity
import co.renletia.c2live.features.more.detail.AccountSettingLocationMapActivity
import co.renletia.c2live.features.more.detail.AccountSettingNameActivity
import co.renletia.c2live.features.more.detail.AccountSettingNotificationEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingNotificationPushActivity
import co.renletia.c2live.features.more.detail.AccountSettingPwActivity
import co.renletia.c2live.features.more.detail.FeedbackActivity
import co.renletia.c2live.features.more.detail.LiveStreamCodeActivity
import co.renletia.c2live.features.more.detail.ProfileSearchFragment
import co.renletia.c2live.features.more.detail.SettingsCallback
import co.renletia.c2live.features.more.detail.SupportReportBugActivity
import co.renletia.c2live.features.more.sac.AgencyFragment
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.features.profile.edit.MyProfileEditBioActivity
import co.renletia.c2live.features.profile.edit.MyProfileEditSocialMediaActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity
import co.renletia.c2live.features.profile.verify.ProfileValidateActivity
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneActivity
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneCodeActivity
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.CustomWebView
import java.util.TreeMap

// The action value selects which screen's back handling this callback performs.
class ActivityBackHandler(
    private val host: Any,
    private val action: Int
) : OnBackPressedCallback(true) {
    /**
     * Runs on each back press while the callback is enabled; action picks one branch, and any
     * value outside 0 to 27 falls through to the bug report screen.
     */
    override fun handleOnBackPressed() {
        when (action) {
            // The login and sign-up entry screens close with no checks.
            0 -> {
                (host as LoginActivity).apply {
                    finish()
                }
            }

            1 -> {
                (host as SignUpActivity).apply {
                    finish()
                }
            }

            2 -> {
                // The try block covers the cast too, so a wrong host type, like any failure while
                // popping, is only printed and the press is swallowed.
                try {
                    (host as SignUpDetailActivity).apply {
                        supportFragmentManager.run {
                            // Pops one sign-up step; with nothing on the stack the press leaves
                            // the screen as it is.
                            if (backStackEntryCount > 0) {
                                popBackStack()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            3 -> {
                (host as MainActivity).apply {
                    with(supportFragmentManager) {
                        // An empty back stack sends the whole task to the background instead of
                        // finishing the main screen; otherwise the tagged fragments get the press
                        // first.
                        if (backStackEntryCount > 0) {
                            // The tagged fragment checks and the final pop below run only while
                            // webOpen is true.
                            if (webOpen) {
                                val webFragment: Fragment? =
                                    findFragmentByTag("Web_")
                                if (webFragment is WebFragment) {
                                    if (webFragment.isVisible) {
                                        val webView: CustomWebView =
                                            webFragment.binding.fullPop
                                        // The web view walks back through its own history first;
                                        // only when it has none left is the web fragment closed,
                                        // and return keeps the pop below from also removing a
                                        // stack entry.
                                        if (webView.canGoBack()) {
                                            webView.goBack()
                                        } else {
                                            webFragment.closeFragment()
                                        }
                                        return
                                    }
                                }
                                val supportCreatorFragment: Fragment? =
                                    findFragmentByTag("SupportCreator_")
                                // Each visible tagged fragment handles the press itself and stops
                                // here, so the stack is popped only when none of the three is
                                // showing.
                                if (supportCreatorFragment is SupportCreatorFragment) {
                                    if (supportCreatorFragment.isVisible) {
                                        supportCreatorFragment.handleBackPress()
                                        return
                                    }
                                }
                                val agencyFragment: Fragment? =
                                    findFragmentByTag("Agency_")
                                if (agencyFragment is AgencyFragment) {
                                    if (agencyFragment.isVisible) {
                                        agencyFragment.handleBackPress()
                                        return
                                    }
                                }
                                // Reached only when no tagged fragment is visible.
                                popBackStack()
                            }
                        } else {
                            // Passing true moves the task back regardless of whether this is the
                            // root activity, so the main screen stays alive instead of finishing.
                            moveTaskToBack(true)
                        }
                    }
                }
            }

            4 -> {
                (host as MyProfileEditBioActivity).apply {
                    // While isEdited is set the press does nothing; otherwise unsaved changes
                    // bring up the retry dialog and an unchanged screen closes.
                    if (!isEdited) {
                        if (hasChanges()) {
                            // The shared DialogManager is created lazily here and in the branches
                            // below, so the !! that follows has an instance to use.
                            if (DialogManager.instance == null
                            ) DialogManager.instance = DialogManager()
                            DialogManager.instance!!
                                .showRetryDialog(this)
                        } else {
                            finish()
                        }
                    }
                }
            }

            5 -> {
                (host as MyProfileEditSocialMediaActivity).apply {
                    // hasChanges here is a companion helper that takes the activity, unlike the
                    // member call in the branch above.
                    if (MyProfileEditSocialMediaActivity.hasChanges(this)) {
                        if (DialogManager.instance == null
                        ) DialogManager.instance = DialogManager()
                        DialogManager.instance!!
                            .showRetryDialog(host)
                    } else {
                        finish()
                    }
                }
            }

            6 -> {
                (host as MyProfileEditInterestActivity).apply {
                    // The first back press leaves selection mode; only a later press, outside that
                    // mode, may close the screen.
                    if (adapter.selectionMode) {
                        MyProfileEditInterestActivity.setSelectionMode(this, false)
                    } else if (!hasChanges) {
                        val resultInterest =
                            StringBuilder()
                        // Joins the labels of selected items with commas; for selected labels A
                        // and B the builder holds A,B, with a trailing comma, and the comma is
                        // removed below to give A,B.
                        for (i in selectedInterests.indices) {
                            if (selectedInterests[i].selected) {
                                resultInterest.append(
                                    selectedInterests[i].label
                                ).append(",")
                            }
                        }
                        // The emptiness guard keeps deleteCharAt from getting index -1, which
                        // would throw, when nothing is selected; the extra is then an empty
                        // string.
                        if (resultInterest.isNotEmpty()) resultInterest.deleteCharAt(
                            resultInterest.length - 1
                        )
                        val intent = Intent()
                        intent.putExtra(
                            "interests", resultInterest.toString()
                        )
                        // The joined labels reach the caller only when isSaving is set; otherwise
                        // the screen closes without a result, which Android reports as cancelled.
                        if (isSaving) {
                            setResult(Activity.RESULT_OK, intent)
                        }
                        finish()
                    }
                }
            }

            7 -> {
                // The search screen always returns OK with its selectedItems list under interests,
                // whether or not anything changed.
                val returnIntent = Intent()
                (host as MyProfileEditInterestSearchActivity).apply {
                    setResult(
                        Activity.RESULT_OK,
                        returnIntent.putParcelableArrayListExtra(
                            "interests", selectedItems
                        )
                    )
                    finish()
                }
            }

            8 -> {
                (host as MyProfileEditPhotoActivity).apply {
                    // The whole decision is left to the photo screen's own handleBack.
                    apply {
                        handleBack()
                    }
                }
            }

            9 -> {
                (host as MyProfilePhotoCropActivity).apply {
                    // Back is ignored while a save or a crop is pending, so the screen cannot
                    // close partway through either.
                    if (!pendingSave && !pendingCrop) finish()
                }
            }

            // The validation entry screen closes with no checks.
            10 -> {
                (host as ProfileValidateActivity).apply {
                    finish()
                }
            }

            11 -> {
                (host as ProfileValidatePhoneActivity).apply {
                    // When fromGems is set, a visible country list is collapsed first and the
                    // screen closes only on a later press.
                    if (fromGems) {
                        if (countryList.visibility == View.VISIBLE) {
                            ProfileValidatePhoneActivity.applyCountryListState(this, false)
                        } else {
                            finish()
                        }
                    } else {
                        // The keyboard is hidden before either outcome below.
                        CommonUtils.hideKeyboardFromView(
                            this,
                            currentFocus
                        )
                        val length =
                            phoneNumberInput.text.toString().length
                        // The check uses the raw character count: 5 characters or 14 close at
                        // once, while a count from 7 to 13, such as 10, shows the incomplete
                        // validation dialog instead.
                        if (length < 7 || length > 13) {
                            finish()
                        } else {
                            val dialogBuilder =
                                DialogBuilder(host)
                            dialogBuilder
                                .titleText = "You have not completed validating your account. Are you sure you want to cancel?"
                            dialogBuilder
                                .headerText = "Account Validation Incomplete"
                            // Both buttons use DialogButtonListener on this activity and differ
                            // only by the codes 1 and 0.
                            dialogBuilder.setNegativeButtonWithColor(
                                host.getString(R.string.skip_maybe_later),
                                DialogButtonListener(this, 1),
                                R.color.system_yellow
                            )
                            dialogBuilder.setPositiveButtonWithColor(
                                host.getString(R.string.skip_validation),
                                DialogButtonListener(this, 0),
                                R.color.icon_blue_active_500
                            )
                            // The built dialog is shown through the shared manager rather than
                            // directly, creating the manager first when it is missing.
                            val dlg = dialogBuilder.create()
                            if (DialogManager.instance == null
                            ) {
                                DialogManager.instance =
                                    DialogManager()
                            }
                            DialogManager.instance!!
                                .showDialog(dlg)
                        }
                    }
                }
            }

            12 -> {
                (host as ProfileValidatePhoneCodeActivity).apply {
                    // Back is ignored while a code check or a resend is in flight.
                    if (!isLoading && !isResending) {
                        finish()
                    }
                }
            }

            // Here the host is a fragment; the press becomes a click on its action button, and
            // binding must be non-null or the !! throws.
            13 -> {
                (host as ProfileSearchFragment).binding!!.actionButton.performClick()
            }

            14 -> {
                (host as AccountPrivacyActivity).apply {
                    val selectedFilters: MutableMap<String, Int> =
                        selectedFilters
                    // dialogShown mirrors pendingUpdate, so a press while an update is running
                    // returns at once and no second request is sent.
                    dialogShown = pendingUpdate
                    if (dialogShown) {
                        return
                    }
                    // Filters equal to defaultFilters, compared as whole maps, close the screen
                    // without a request.
                    val sameSettings = (selectedFilters
                            == defaultFilters)
                    if (sameSettings) {
                        finish()
                    } else {
                        // The progress view is shown and pendingUpdate is set before the request,
                        // which is what blocks repeated presses above.
                        setProgressVisible(true)
                        if (!sameSettings) {
                            pendingUpdate = true
                            // TreeMap keeps the request parameters sorted by key.
                            val params: TreeMap<String, String> =
                                TreeMap()
                            params["contact_from_age_start"] =
                                selectedFilters["contact_from_age_start"]
                                    .toString()
                            params["contact_from_age_end"] =
                                selectedFilters["contact_from_age_end"]
                                    .toString()
                            params["contact_from_location"] =
                                selectedFilters["contact_from_location"]
                                    .toString()
                            // Gender codes map as 1 to "1" and 2 to "2"; anything else, including
                            // a missing entry, sends "1,2".
                            params["contact_from_gender"] =
                                if (selectedFilters["contact_from_gender"] == 1) {
                                    "1"
                                } else if (selectedFilters[
                                        "contact_from_gender"
                                    ] == 2
                                ) {
                                    "2"
                                } else {
                                    "1,2"
                                }
                            // Only a stored 0 sends "0"; any other value, or a missing key, sends
                            // "2".
                            params["battle_settings_requests_from"] =
                                if (selectedFilters[
                                        "battle_settings_requests_from"
                                    ] == 0
                                ) {
                                    "0"
                                } else {
                                    "2"
                                }
                            // This flag and the two below send "1" only for a stored 1 and "0" for
                            // anything else, including a missing key.
                            params["analytics_opt_out"] =
                                if (selectedFilters[
                                        "analytics_opt_out"
                                    ] == 1
                                ) {
                                    "1"
                                } else {
                                    "0"
                                }

                                params["show_me_in_vip_ladder"] =
                                    if (selectedFilters[
                                            "show_me_in_vip_ladder"
                                        ] == 1
                                    ) {
                                        "1"
                                    } else {
                                        "0"
                                    }
                                params["show_gifter_level_badge"] =
                                    if (selectedFilters[
                                            "show_gifter_level_badge"
                                        ] == 1
                                    ) {
                                        "1"
                                    } else {
                                        "0"
                                    }


                            // The reply goes to SettingsCallback with code 1; this branch does not
                            // finish the screen itself.
                            ApiRequest(host).updateSettings(
                                params,
                                SettingsCallback(
                                    this,
                                    1
                                )
                            )
                        }
                    }
                }
            }

            15 -> {
                (host as AccountPrivacyAgeActivity).apply {
                    // A result is set only when the picker's range differs from startAge and
                    // endAge; with start 18 and picker minimum 20 the result carries 20 and the
                    // picker maximum, while an unchanged range closes with no result.
                    if (startAge != pickerHolder.minimum || endAge != pickerHolder.maximum
                    ) {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra(
                                "contact_from_age_start",
                                pickerHolder.minimum
                            )
                                .putExtra(
                                "contact_from_age_end",
                                    pickerHolder.maximum
                            )
                        )
                    }
                    finish()
                }
            }

            16 -> {
                (host as AccountPrivacyGenderActivity).apply {
                    // Both boxes checked, or neither, gives 0; option1 alone gives 2 and option2
                    // alone gives 1, so the codes are crossed relative to the box numbers.
                    val gender = if (option1CheckBox.isChecked
                        && option2CheckBox.isChecked
                    ) 0 else {
                        if (option1CheckBox.isChecked) {
                            2
                        } else if (option2CheckBox.isChecked) {
                            1
                        } else {
                            0
                        }
                    }
                    // The gender code is returned with OK even when nothing changed.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "contact_from_gender",
                            gender
                        )
                    )
                    finish()
                }
            }

            17 -> {
                (host as AccountPrivacyLocationActivity).apply {
                    // The first checked radio among options 2, 3 and 4 gives 1, 2 or 3; any other
                    // selection, or none, gives 0.
                    val ses: Int = if (radioOption2.isChecked) {
                        1
                    } else if (radioOption3.isChecked) {
                        2
                    } else if (radioOption4.isChecked) {
                        3
                    } else {
                        0
                    }
                    // As with gender, the location code is always returned with OK.
                    setResult(
                        Activity.RESULT_OK, Intent().putExtra(
                            "contact_from_location", ses
                        )
                    )
                    finish()
                }
            }

            18 -> {
                (host as AccountSettingEmailActivity).apply {
                    // A changed email that passes validation brings up the retry dialog; any other
                    // input closes at once.
                    if (isValidChangedEmail()) {
                        if (DialogManager.instance == null
                        ) DialogManager.instance = DialogManager()
                        DialogManager.instance!!
                            .showRetryDialog(this)
                    } else {
                        finish()
                    }
                }
            }

            19 -> {
                (host as AccountSettingIdActivity).apply {
                    // Order matters: an empty input closes even during a save, a running save
                    // ignores the press, and only then do edits or a valid id bring up the dialog.
                    when {
                        currentInput().isEmpty() -> {
                            finish()
                        }
                        isSaving -> {
                        }
                        hasEdits || isValidId() -> {
                            if (DialogManager.instance == null
                            ) DialogManager.instance = DialogManager()
                            DialogManager.instance!!
                                .showRetryDialog(host)
                        }
                        else -> {
                            finish()
                        }
                    }
                }
            }

            20 -> {
                (host as AccountSettingLocationActivity).apply {
                    // return@apply leaves only this branch, so a running save, or an activity
                    // already finishing, ignores the press.
                    if (isSaving || isFinishing) return@apply
                    // Equality with originalLocation decides between closing and the retry dialog;
                    // this branch and the next use a safe call on the manager instead of !!.
                    if (currentLocation.equals(originalLocation)
                    ) {
                        finish()
                    } else {
                        if (DialogManager.instance == null
                        ) DialogManager.instance = DialogManager()
                        DialogManager.instance
                            ?.showRetryDialog(this)
                    }
                }
            }

            21 -> {
                (host as AccountSettingLocationMapActivity).apply {
                    // With no location picked there is nothing to compare, so the screen closes.
                    if (selectedLocation != null) {
                        if (selectedLocation.equals(originalLocation)
                        ) {
                            finish()
                        } else {
                            if (DialogManager.instance == null
                            ) DialogManager.instance = DialogManager()
                            DialogManager.instance
                                ?.showRetryDialog(this)
                        }
                    } else {
                        finish()
                    }
                }
            }

            22 -> {
                (host as AccountSettingNameActivity).let {
                    // Back is ignored while a name request runs; a changed name shows the dialog
                    // on the activity's own host property.
                    if (!it.requestInProgress) {
                        if (it.isNameChanged()) {
                            if (DialogManager.instance == null
                            ) DialogManager.instance = DialogManager()
                            DialogManager.instance
                                ?.showRetryDialog(it.host)
                        } else {
                            it.finish()
                        }
                    }
                }
            }

            23 -> {
                (host as AccountSettingNotificationEmailActivity).apply {
                    // Unchanged settings close at once; changed ones are sent before leaving, with
                    // pendingUpdate keeping repeated presses from sending a second request.
                    if (originalSettings == profileSettings) {
                        finish()
                    } else {
                        if (!pendingUpdate) {
                            pendingUpdate = true
                            progressLayout.visibility = View.VISIBLE
                            val apiRequest = ApiRequest(this)
                            // The response goes to ResponseHandler2 with code 22; this branch does
                            // not call finish on this path.
                            apiRequest.updateSettings(
                                profileSettings,
                                ResponseHandler2(this, 22)
                            )
                        }
                    }
                }
            }

            24 -> {
                (host as AccountSettingNotificationPushActivity).apply {
                    if (profileSettings == originalSettings) {
                        finish()
                    } else {
                        if (!pendingUpdate) {
                            pendingUpdate = true
                            // Same pattern as the email notification branch, with its own progress
                            // view and handler code 23.
                            binding.loadingBinding.progressView.visibility = View.VISIBLE
                            val apiRequest = ApiRequest(this)
                            apiRequest.updateSettings(profileSettings, ResponseHandler2(this, 23))
                        }
                    }
                }
            }

            25 -> {
                (host as AccountSettingPwActivity).apply {
                    // While a password request runs the press is ignored; once all fields are
                    // filled the retry dialog appears, otherwise the screen closes.
                    if (!requestInProgress) {
                        if (allFieldsFilled()) {
                            if (DialogManager.instance == null
                            ) DialogManager.instance = DialogManager()
                            DialogManager.instance!!
                                .showRetryDialog(host)
                        } else {
                            finish()
                        }
                    }
                }
            }

            26 -> {
                (host as FeedbackActivity).apply {
                    // Non-empty feedback text brings up the retry dialog; null or empty text
                    // closes.
                    if (input.text != null && input.text!!.length > 0) {
                        if (DialogManager.instance == null
                        ) DialogManager.instance = DialogManager()
                        DialogManager.instance!!
                            .showRetryDialog(this)
                    } else {
                        finish()
                    }
                }
            }

            27 -> {
                (host as LiveStreamCodeActivity).apply {
                    // Back is ignored while a request is pending.
                    if (isPending) return@apply
                    if (areAllFieldsFilled()) {
                        if (DialogManager.instance == null
                        ) DialogManager.instance = DialogManager()
                        DialogManager.instance!!
                            .showRetryDialog(this)
                    } else {
                        finish()
                    }
                }
            }
            else -> {
                (host as SupportReportBugActivity).apply {
                    // Any description text or an attached screenshot file brings up the retry
                    // dialog; an empty report closes.
                    if (descriptionInput.text.toString()
                            .isNotEmpty()
                        || screenshotFile != null
                    ) {
                        if (DialogManager.instance == null
                        ) DialogManager.instance = DialogManager()
                        DialogManager.instance!!
                            .showRetryDialog(host)
                    } else {
                        finish()
                    }
                }
            }
        }
    }
}
