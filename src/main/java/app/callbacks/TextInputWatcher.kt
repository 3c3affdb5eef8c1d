/*
 * One TextWatcher class serves many screens: the constructor takes an untyped target and an
 * integer caseId, and each callback switches on caseId and casts target to the single screen class
 * that case expects before updating its buttons, icons, counters or search state. onTextChanged
 * handles cases that react to each edit at once, and afterTextChanged handles cases that read the
 * finished Editable, such as validity icons, button colours and delayed lookups. Ids 1, 3, 9 and
 * 11 act in both callbacks, so one watcher on a field drives both halves in the order Android
 * calls them. If caseId and the type of target do not match, the first edit throws
 * ClassCastException.
 */
package app.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.callback.DetailFragment
import app.callback.PinEntryFragment
import app.ui.BuilderDialogFragment
import tasks.EndActionTask
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.entry.SignUpSSOEmailActivity
import co.renletia.c2live.features.more.detail.AccountBlockedUserListActivity
import co.renletia.c2live.features.more.detail.AccountSettingEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingIdActivity
import co.renletia.c2live.features.more.detail.AccountSettingNameActivity
import co.renletia.c2live.features.more.detail.AccountSettingPwForgotActivity
import co.renletia.c2live.features.more.detail.FeedbackActivity
import co.renletia.c2live.features.profile.edit.MyProfileEditBioActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneActivity
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneCodeActivity
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BubbleTextView
import java.util.regex.Pattern

/**
 * target is cast anew in every callback and never stored in a typed form, so the pairing of caseId
 * with the screen class is fixed only by the when branches below.
 */
class TextInputWatcher(@JvmField val target: Any, @JvmField val caseId: Int) : TextWatcher {
    /**
     * No case needs the text before it changes.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    /**
     * Ids with no branch here, such as 2, 5, 6, 7, 8, 13 and 15, do nothing in this callback and
     * are handled only in afterTextChanged.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (caseId) {
            0 -> {
                // Form-wide validation is left to the screen, so this case only triggers
                // validateForm.
                val activity = target as SignUpDetailActivity
                activity.validateForm()
            }
            1 -> {
                val activity = target as SignUpSSOEmailActivity
                // The trim drops every character at or below a space, so input made only of spaces
                // leaves the submit button disabled and in its inactive colours.
                if (activity.emailField.getText() != null && activity.emailField.getText().toString().trim { it <= ' ' }.isNotEmpty()) {
                    activity.submitButton.setEnabled(true)
                    activity.submitButton.setButtonPressed_NonPressedSameColor(ContextCompat.getColor(activity.host, 2131099705))
                    activity.submitButton.setTextColor(ContextCompat.getColor(activity.host, 2131099682))
                } else {
                    activity.submitButton.setEnabled(false)
                    activity.submitButton.setButtonPressed_NonPressedSameColor(ContextCompat.getColor(activity.host, 2131099823))
                    activity.submitButton.setTextColor(ContextCompat.getColor(activity.host, 2131100637))
                }
            }
            3 -> {
                val activity = target as PinEntryFragment
                // pinCode is replaced by the whole current text on every edit, and
                // afterTextChanged case 3 later reads it to colour the confirm button.
                activity.pinCode = s.toString()
                val maskChar = activity.maskChar
                // Clearing every slot before filling the first n makes deleting a digit also
                // remove the last dot; lengths of 0 or above 6 leave all slots empty.
                activity.clearDots()
                // One masked dot per entered digit
                when (activity.pinCode.length) {
                    // The slots fill in a fixed order: iconView, actionView, leftPanel,
                    // dividerView, footerView, rightPanel. For example, a three-digit pinCode
                    // masks the first three.
                    1 -> {
                        (activity.binding!!.iconView as BubbleTextView).setText(maskChar)
                    }
                    2 -> {
                        (activity.binding!!.iconView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.actionView as BubbleTextView).setText(maskChar)
                    }
                    3 -> {
                        (activity.binding!!.iconView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.actionView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.leftPanel as BubbleTextView).setText(maskChar)
                    }
                    4 -> {
                        (activity.binding!!.iconView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.actionView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.leftPanel as BubbleTextView).setText(maskChar)
                        (activity.binding!!.dividerView as BubbleTextView).setText(maskChar)
                    }
                    5 -> {
                        (activity.binding!!.iconView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.actionView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.leftPanel as BubbleTextView).setText(maskChar)
                        (activity.binding!!.dividerView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.footerView as BubbleTextView).setText(maskChar)
                    }
                    6 -> {
                        (activity.binding!!.iconView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.actionView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.leftPanel as BubbleTextView).setText(maskChar)
                        (activity.binding!!.dividerView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.footerView as BubbleTextView).setText(maskChar)
                        (activity.binding!!.rightPanel as BubbleTextView).setText(maskChar)
                    }
                }
            }
            4 -> {
                val activity = target as MyProfileEditBioActivity
                // Enabled state and clickability both follow hasChanges, so the save button cannot
                // be tapped while the bio is unchanged.
                if (activity.hasChanges()) {
                    activity.saveButton.setEnabled(true)
                    activity.saveButton.setClickable(true)
                } else {
                    activity.saveButton.setEnabled(false)
                    activity.saveButton.setClickable(false)
                }

                // The counter shows characters left out of 800, with a null text counted as 0; for
                // example, 120 characters shows "680".
                activity.counterText.setText((800 - (activity.bioField.getText()?.length ?: 0)).toString())
            }
            9 -> {
                val activity = target as AccountBlockedUserListActivity
                // The clear button shows only for non-empty text, and the progress indicator is
                // shown on every change; the matching afterTextChanged case schedules the actual
                // search.
                activity.clearSearchButton.setVisibility(if (s!!.length <= 0) View.GONE else View.VISIBLE)
                activity.showSearchProgress(true)
            }
            10 -> {
                val activity = target as AccountSettingEmailActivity
                // Saving is allowed only when the screen is not in its editing state and
                // isValidChangedEmail accepts the text.
                activity.setSaveEnabled(!activity.editing && activity.isValidChangedEmail())

                // Text equal to originalEmail hides the icon; any other text shows either the
                // valid or the invalid drawable.
                if (activity.emailEdit.getText().toString() == activity.originalEmail){
                    activity.clearIcon.setVisibility(View.INVISIBLE)

                } else {
                    val email = activity.emailEdit.getText().toString()
                    if (email == null || !Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$").matcher(
                            email
                        ).matches()
                    ) {
                        activity.clearIcon.setVisibility(View.VISIBLE)
                        activity.clearIcon.setImageDrawable(activity.invalidIcon)
                    } else {
                        activity.clearIcon.setVisibility(View.VISIBLE)
                        activity.clearIcon.setImageDrawable(activity.validIcon)
                    }
                }
            }
            11 -> {
                val activity = target as AccountSettingIdActivity
                // The edit is flagged before updateViews so the views reflect the edited state,
                // and the progress bar stays visible until the delayed check that afterTextChanged
                // case 11 schedules.
                activity.isEdited = true
                activity.updateViews()

                val binding = activity.binding
                (binding.progressBar as BaseProgressBar).setVisibility(View.VISIBLE)
            }
            14 -> {
                val activity = target as FeedbackActivity
                // Unlike case 1, nothing is trimmed here, so text made only of spaces counts as
                // non-empty and enables submit.
                val isEmpty = activity.input.getText() == null || activity.input.getText().toString().isEmpty()
                activity.submitButton.setEnabled(!isEmpty)
                activity.submitButton.setClickable(!isEmpty)
            }
            12 -> {
                val activity = target as AccountSettingNameActivity
                // Only the text colour and clickability change here; the enabled state of
                // saveButton is left as it is.
                if (activity.isNameChanged()) {
                    activity.saveButton.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            2131100569
                        )
                    )
                    activity.saveButton.setClickable(true)
                } else {
                    activity.saveButton.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            2131100570
                        )
                    )
                    activity.saveButton.setClickable(false)
                }
            }
        }
    }

    /**
     * For ids handled in both callbacks, this runs after onTextChanged for the same edit, so
     * values set there, such as pinCode, are already current.
     */
    override fun afterTextChanged(s: Editable?) {
        when (caseId) {
            1 -> {
                val activity = target as SignUpSSOEmailActivity
                // Empty text hides the status icon and returns early, so the pattern below never
                // runs on an empty string.
                if (s!!.toString().isEmpty()) {
                    activity.emailStatusIcon.setVisibility(View.INVISIBLE)
                    return
                }
                val email = s.toString()
                // The pattern is compiled as case-insensitive; a match shows one status drawable,
                // and any other non-empty text shows the other.
                if (email.trim().isNotEmpty() && Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(email).matches()) {
                    activity.emailStatusIcon.setVisibility(View.VISIBLE)
                    activity.emailStatusIcon.setBackgroundResource(2131231450)
                } else {
                    activity.emailStatusIcon.setVisibility(View.VISIBLE)
                    activity.emailStatusIcon.setBackgroundResource(2131231449)
                }
            }
            2 -> {
                val activity = target as DetailFragment
                // The cashout button takes the enabled colour only when the text is non-empty and
                // isSubmitAllowed is also true; otherwise it takes the disabled colour.
                if (s.toString().length > 0 && activity.isSubmitAllowed) {
                    (activity.binding!!.buttonCashout as BaseButton).setButtonPressed_NonPressedSameColor(activity.enabledColor.value)
                } else {
                    (activity.binding!!.buttonCashout as BaseButton).setButtonPressed_NonPressedSameColor(activity.disabledColor.value)
                }
            }
            3 -> {
                // The confirm button colour switches once pinCode reaches six characters, which
                // matches the six masking slots filled in onTextChanged.
                val activity = target as PinEntryFragment
                (activity.binding!!.avatarView as BaseButton).setButtonPressed_NonPressedSameColor(
                    if (activity.pinCode.length >= 6) ContextCompat.getColor(activity.hostContext, 2131099705)
                    else ContextCompat.getColor(activity.hostContext, 2131099826)
                )
            }
            5 -> {
                val activity = target as MyProfileEditInterestSearchActivity
                // The clear button is hidden for empty text, but searchInterests still runs for
                // every text, including the empty one.
                if (s!!.toString() == "") {
                    activity.clearButton.setVisibility(View.GONE)
                } else {
                    activity.clearButton.setVisibility(View.VISIBLE)
                }
                activity.searchInterests(s.toString())
            }
            6 -> {
                val activity = target as ProfileValidatePhoneActivity
                // Parentheses, hyphens and spaces are removed before counting; for example, "(012)
                // 345-6789" becomes "0123456789", a length of 10, which falls in the accepted
                // range of 7 to 13.
                val phoneNumber2 = s!!.toString().replace("[\\(\\)\\- ]".toRegex(), "").trim { it <= ' ' }.length
                if (phoneNumber2 >= 7 && phoneNumber2 <= 13) {
                    activity.validateButton.setClickable(true)
                    activity.validateButton.setButtonColor(activity.colorPrimary)
                    activity.validateButton.setButtonPressedColor(activity.colorPrimary)
                    activity.validateButton.setTextColor(activity.colorSecondary)
                } else {
                    activity.validateButton.setClickable(false)
                    activity.validateButton.setButtonColor(activity.colorAccent)
                    activity.validateButton.setButtonPressedColor(activity.colorAccent)
                    activity.validateButton.setTextColor(activity.colorStroke)
                }
            }
            7 -> {
                val activity = target as ProfileValidatePhoneCodeActivity
                // Only a length of exactly 5 makes the button clickable and gives it the primary
                // colours; 4 or 6 characters switch it back to the accent and stroke colours.
                if (s!!.toString().length == 5) {
                    activity.resendButton.setClickable(true)
                    activity.resendButton.setButtonColor(activity.colorPrimary)
                    activity.resendButton.setButtonPressedColor(activity.colorPrimary)
                    activity.resendButton.setTextColor(activity.colorSecondary)
                } else {
                    activity.resendButton.setClickable(false)
                    activity.resendButton.setButtonColor(activity.colorAccent)
                    activity.resendButton.setButtonPressedColor(activity.colorAccent)
                    activity.resendButton.setTextColor(activity.colorStroke)
                }
            }
            8 -> {
                val activity = target as BuilderDialogFragment
                // The negative button stays disabled at half alpha while the text is shorter than
                // builder.minInputLength; for example, with a minimum of 3, "ab" disables it and
                // "abc" enables it.
                if (s!!.length > -1 && s.length < activity.builder.minInputLength) {
                    (activity.binding.negativeButton).setEnabled(false)
                    (activity.binding.negativeButton).setAlpha(0.5f)
                } else {
                    (activity.binding.negativeButton).setEnabled(true)
                    (activity.binding.negativeButton).setAlpha(1.0f)
                }
            }
            9 -> {
                val activity = target as AccountBlockedUserListActivity
                val handler = activity.handler
                // Progress is shown before the duplicate check, so a query that is unchanged after
                // trimming still shows progress but starts no new search.
                activity.showSearchProgress(true)

                val newQuery = s!!.toString().trim { it <= ' ' }
                // Comparing trimmed text means adding or removing only outer spaces does not
                // restart the search.
                if (newQuery == activity.query) {
                    return
                }

                // Wait longer before searching when the query got shorter
                val delay: Long = if (newQuery.length >= activity.query.length) {
                    // Example: going from "ab" to "abc" waits 500 ms, and going from "abc" to "ab"
                    // waits 800 ms.
                    500L
                } else {
                    800L
                }

                // query is updated before the next task is scheduled, so the next keystroke
                // compares against this text.
                activity.query = newQuery
                // Cancelling the pending task means that, during fast typing, only the last query
                // in the delay window reaches EndActionTask.
                activity.listener?.let {
                    handler.removeCallbacks(it)
                }

                activity.listener = EndActionTask(29, this@TextInputWatcher, newQuery)
                handler.postDelayed(activity.listener!!, delay)
            }
            11 -> {
                val activity = target as AccountSettingIdActivity
                // Passing null clears every pending callback and message on checkHandler, so
                // checkIdRunnable runs once, 200 ms after the last edit.
                activity.checkHandler.removeCallbacksAndMessages(null)
                activity.checkHandler.postDelayed(activity.checkIdRunnable, 200L)
            }
            13 -> {
                val activity = target as AccountSettingPwForgotActivity
                val query2 = s!!.toString()
                // Empty text removes the drawable; otherwise the static isValidEmail check chooses
                // between the valid and invalid icons.
                if (query2.isEmpty()) {
                    activity.clearButton.setImageDrawable(null)
                } else if (AccountSettingPwForgotActivity.isValidEmail(query2)) {
                    activity.clearButton.setImageDrawable(activity.validIcon)
                } else {
                    activity.clearButton.setImageDrawable(activity.invalidIcon)
                }
            }
            15 -> {
                val activity = target as LiveStreamBattleFragment
                // While the view is unavailable, nothing is touched; otherwise blank or null text
                // shows one image resource and any other text shows the other.
                if (activity.isViewUnavailable()) {
                } else if (s == null || s.isBlank()) {
                    activity.binding!!.avatarImage.setImageResource(2131231345)
                } else {
                    activity.binding!!.avatarImage.setImageResource(2131231344)
                }
            }
            // These ids have work only in onTextChanged; listing them here keeps them out of the
            // else branch and its cast.
            0, 4, 10, 12, 14 -> return
            else -> {
                // Every id not matched above, for example 16, treats target as
                // LiveStreamViewerFragment and toggles shareButton with the same two image
                // resources as case 15.
                val activity = target as LiveStreamViewerFragment
                if (activity.isViewUnavailable()) {
                } else if (s == null || s.isBlank()) {
                    activity.binding!!.shareButton.setImageResource(2131231345)
                } else {
                    activity.binding!!.shareButton.setImageResource(2131231344)
                }
            }
        }
    }
}
