/*
 * Handles taps on the email sign-up screen, with one instance per button and the constructor's
 * mode picking the branch in onClick. The submit branch reads the two text fields and rejects bad
 * input with a dialog. It then needs a complete profile: a non-blank display name, a date that a
 * non-lenient Calendar accepts, and a gender of exactly Male or Female. It checks the activity's
 * profile first, then values kept in SecurePreferences and AppPrefs, copying those into the
 * profile; if neither is complete it wipes both and shows a dialog. The activity's finishing flag
 * is shared state that blocks further submit and cancel taps once registration starts.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.SignUpEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingPwForgotActivity
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import prefs.SecurePreferences
import app.secure.CipherStore
import app.ui.DialogBuilder
import app.ui.DialogManager
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Click listener used by SignUpEmailActivity, instantiated with different [mode].
 *
 *   mode 0 — "Forgot password?" link. Launches AccountSettingPwForgotActivity.
 *
 *   mode 1 — Submit button. Validates email and password, completes the profile either from
 *            the activity's profile or from stored pending sign-up data, then starts
 *            registration through ApiCallback.
 *
 *   other  — Cancel: asks for confirmation before abandoning sign-up.
 */
class SignUpClickListener(
    val activity: SignUpEmailActivity,
    val mode: Int
) : View.OnClickListener {

    /**
     * Runs on every tap, and the branch depends only on the mode fixed at construction, not on
     * which view was tapped.
     */
    override fun onClick(view: View) {
        when (mode) {

            // Forgot password?
            0 -> {
                val intent = Intent(
                    activity.host,
                    AccountSettingPwForgotActivity::class.java
                ).setFlags(536870912)
                activity.startActivity(intent)
            }

            // Submit button
            1 -> {
                // finishing is set to true just before registration starts below, so a repeated
                // tap after that point does nothing.
                if (activity.finishing) {
                    return
                }

                // The email is trimmed here, so leading or trailing spaces never reach the regex
                // or the ApiCallback, while the password below is kept exactly as typed.
                val emailInput = activity.emailField.text.toString().trim()

                // The password goes into a StringBuilder, and this same builder object is the one
                // handed to each ApiCallback further down.
                val passwordInput = StringBuilder()
                passwordInput.append(activity.passwordField.text.toString())

                // Email blank?
                if (emailInput.trim { it <= ' ' }.isEmpty()) {
                    SignUpEmailActivity.showGlobalDialog(
                        activity,
                        "An email address is required."
                    )
                } else {
                    // Password blank?
                    if (passwordInput.toString().trim { it <= ' ' }.isEmpty()) {
                        SignUpEmailActivity.showGlobalDialog(
                            activity,
                            "A password is required."
                        )
                    } else {
                        // Email regex check
                        val emailRegex = Pattern.compile(
                            "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$",
                            Pattern.CASE_INSENSITIVE
                        )
                        if (emailInput.trim().isEmpty() || !emailRegex.matcher(emailInput).matches()) {
                            SignUpEmailActivity.showGlobalDialog(
                                activity,
                                "You have entered an invalid email.\nPlease try again."
                            )
                        } else {
                            // Password length check (6..50 chars, no spaces)
                            val passwordStr = passwordInput.toString()
                            // length counts UTF-16 chars, so a character outside the basic plane
                            // counts as two.
                            val len = passwordStr.length
                            // Accepted passwords are 6 to 50 chars with no space character. A
                            // 5-char or 51-char password, or one containing a space, all lead to
                            // the same dialog below.
                            if (6 <= len && len < 51 && !passwordStr.contains(" ")) {

                                CommonUtils.hideKeyboardFromView(
                                    activity.host,
                                    activity.currentFocus
                                )

                                // From here the profile is checked in a fixed order: name, then
                                // birth date, then gender. The first failing check leaves through
                                // break@loop to the stored-data path.
                                val profile = activity.profile
                                var j = 0

                                // displayName path — does name have any non-whitespace char?
                                val displayName = profile.user.displayName
                                // Scans by code point until the first non-whitespace one is found.
                                // An empty or all-whitespace name ends the loop normally and falls
                                // through to the stored data.
                                loop@ while (j < displayName.length) {
                                    val cp = displayName.codePointAt(j)
                                    if (!Character.isWhitespace(cp)) {
                                        // displayName is non-whitespace → validate profile birth date
                                        val cal = Calendar.getInstance()
                                        // With leniency off, getTime throws for out-of-range
                                        // fields instead of rolling them over. A date of
                                        // 2001-02-30 throws, and so does the all-zero date written
                                        // at the bottom of this branch, since month 0 becomes -1.
                                        cal.setLenient(false)

                                        try {
                                            cal.set(
                                                profile.birthYear,
                                                profile.birthMonth - 1,
                                                profile.birthDayOfMonth
                                            )
                                            // The returned Date is not used; the call exists only
                                            // to make the calendar check the fields set above.
                                            cal.getTime()
                                        } catch (ex: Exception) {
                                            // Any date failure skips the gender check and goes to
                                            // the stored-data path.
                                            break@loop
                                        }

                                        // Then check gender is non-whitespace; if not, fall back to stored data
                                        val gender = profile.user.gender
                                        var k = 0
                                        // Same code-point scan as for the name: an all-whitespace
                                        // gender ends the loop and falls back to the stored data.
                                        gloop@ while (k < gender.length) {
                                            val cp2 = gender.codePointAt(k)
                                            if (!Character.isWhitespace(cp2)) {
                                                // gender is "Male" or "Female" → submit registration.
                                                // Anything else falls back to stored data.
                                                if (gender != "Male" && gender != "Female") {
                                                    break@loop
                                                }
                                                // finishing and loading are set before any request
                                                // is made, so further submit and cancel taps are
                                                // ignored while registration runs.
                                                activity.finishing = true
                                                activity.setLoading(true)
                                                // ApiCallback in mode 1 receives the trimmed email
                                                // and the password builder.
                                                val processCallback = ApiCallback(activity, emailInput, passwordInput, 1)
                                                // Registration starts in one of three ways. If the
                                                // dvk encrypted file and a secret key both exist,
                                                // the callback's onSuccess is called directly with
                                                // null. If only the file exists, sendDeviceInfo runs
                                                // first. Without the file, sendDeviceInfoWithDetails
                                                // runs first. Each of these takes processCallback as
                                                // its callback.
                                                if (CipherStore.hasEncryptedFile("dvk")) {
                                                    if (CipherStore.hasSecretKey()) {
                                                        processCallback.onSuccess(null)
                                                        return
                                                    } else {
                                                        CommonUtils.sendDeviceInfo(activity, processCallback)
                                                        return
                                                    }
                                                } else {
                                                    CommonUtils.sendDeviceInfoWithDetails(activity, processCallback)
                                                    return
                                                }
                                            } else {
                                                // Advancing by the code point's char count (2 for a
                                                // surrogate pair) keeps the index from landing
                                                // inside a pair.
                                                k += Character.charCount(cp2)
                                            }
                                        }
                                        // gender all whitespace → fall back to stored data
                                        break@loop
                                    } else {
                                        j += Character.charCount(cp)
                                    }
                                }
                                // Profile incomplete → try the stored pending sign-up data
                                val sessionStore = AppPrefs.holder
                                // The result of this call is discarded; each read below calls
                                // getInstance again.
                                sessionStore.getInstance()
                                // The cast requires prefs to be a SecurePreferences, and any other
                                // type throws ClassCastException here.
                                val storedName = (sessionStore.getInstance().prefs as SecurePreferences).getString(
                                    "oBePj9KyNsTnbRO3",
                                    ""
                                )
                                var l = 0

                                // Same three checks as the profile path, now on the stored values:
                                // name, a date from AppPrefs, then gender. Any failure breaks to
                                // the cleanup below.
                                nameBloc@ while (l < storedName.length) {
                                    val cp3 = storedName.codePointAt(l)
                                    if (!Character.isWhitespace(cp3)) {
                                        // Pending name, validate
                                        val cal2 = Calendar.getInstance()
                                        cal2.setLenient(false)
                                        try {
                                            cal2.set(
                                                AppPrefs.getBirthYear(),
                                                AppPrefs.getBirthMonth() - 1,
                                                AppPrefs.getBirthDay()
                                            )
                                            // As above, getTime is called only so that the
                                            // non-lenient calendar rejects an impossible stored
                                            // date.
                                            cal2.getTime()
                                        } catch (ex: Exception) {
                                            break@nameBloc
                                        }

                                        val storedGender = (sessionStore.getInstance().prefs as SecurePreferences).getString(
                                            "oBY5ltLFA2ZMOvy5",
                                            ""
                                        )
                                        var m = 0

                                        while (m < storedGender.length) {
                                            val cp4 = storedGender.codePointAt(m)
                                            if (!Character.isWhitespace(cp4)) {
                                                // Pending gender, validate
                                                if (!storedGender.equals("Male")) {
                                                    if (!storedGender.equals("Female")) {
                                                        break@nameBloc
                                                    }
                                                }
                                                // ── hydrate from pending sign-up, submit ───────────

                                                sessionStore.getInstance()
                                                // Name and gender are read from prefs again here
                                                // rather than reusing storedName and storedGender.
                                                val storedName2 = (sessionStore.getInstance().prefs as SecurePreferences).getString(
                                                    "oBePj9KyNsTnbRO3",
                                                    ""
                                                )
                                                val year3 = AppPrefs.getBirthYear()
                                                val month3 = AppPrefs.getBirthMonth()
                                                val day3 = AppPrefs.getBirthDay()
                                                val genderStored = (sessionStore.getInstance().prefs as SecurePreferences).getString(
                                                    "oBY5ltLFA2ZMOvy5",
                                                    ""
                                                )

                                                // Copies the stored values into the activity's
                                                // profile, so registration sees a complete profile.
                                                val user3 = activity.profile.user
                                                user3.displayName = storedName2
                                                activity.profile.birthYear = year3
                                                activity.profile.birthMonth = month3
                                                activity.profile.birthDayOfMonth = day3
                                                val user6 = activity.profile.user
                                                // Stored gender becomes a short code. Male, matched
                                                // ignoring case, gives m, and any other value gives
                                                // f; only Female can reach this line besides Male.
                                                user6.gender = if (genderStored.equals(
                                                        "Male",
                                                        ignoreCase = true
                                                    )
                                                ) "m" else "f"

                                                activity.finishing = true
                                                activity.setLoading(true)
                                                val submitCallback3 = ApiCallback(activity, emailInput, passwordInput, 1)
                                                // Same three-way start as on the profile path above.
                                                if (CipherStore.hasEncryptedFile("dvk")) {
                                                    if (CipherStore.hasSecretKey()) {
                                                        submitCallback3.onSuccess(null)
                                                        return
                                                    } else {
                                                        CommonUtils.sendDeviceInfo(activity, submitCallback3)
                                                        return
                                                    }
                                                } else {
                                                    CommonUtils.sendDeviceInfoWithDetails(activity, submitCallback3)
                                                    return
                                                }
                                            } else {
                                                m += Character.charCount(cp4)
                                            }
                                        }
                                        // stored gender all whitespace → clean profile
                                        break@nameBloc
                                    } else {
                                        l += Character.charCount(cp3)
                                    }
                                }
                                // ── no usable data: clean profile and stored sign-up data ──

                                val user7 = activity.profile.user
                                // Resets the profile and the stored sign-up data together, so the
                                // next submit again finds nothing usable and ends here.
                                user7.displayName = ""
                                activity.profile.birthYear = 0
                                activity.profile.birthMonth = 0
                                activity.profile.birthDayOfMonth = 0
                                val user8 = activity.profile.user
                                user8.gender = ""

                                sessionStore.getInstance()
                                AppPrefs.clearAll()
                                FileManager.clearTempUpload()

                                if (DialogManager.instance == null) {
                                    DialogManager.instance = DialogManager()
                                }
                                val dlgMgr = DialogManager.instance
                                // Shows the clear_sign_up_data message, with DialogActionListener
                                // in mode 3 given this listener. No request is started on this
                                // path.
                                dlgMgr.showMessageWithListener(
                                    activity.host,
                                    activity.getString(R.string.clear_sign_up_data),
                                    DialogActionListener(this, 3)
                                )
                                return
                            } else {
                                // Password length/space rule failed
                                SignUpEmailActivity.showGlobalDialog(
                                    activity,
                                    "Password must be at least 6 characters."
                                )
                            }
                        }
                    }
                }
            }

            // Cancel sign up — ask for confirmation
            else -> {
                // Cancel is ignored once finishing is true, so a registration already started
                // cannot be abandoned from this button.
                if (!activity.finishing) {
                    CommonUtils.hideKeyboardFromView(activity.host, activity.currentFocus)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dlgMgr = DialogManager.instance
                    // Dismisses whatever dialog DialogManager currently holds before the
                    // confirmation is built.
                    dlgMgr.dismissCurrentDialog()

                    val builder = DialogBuilder(activity.host)
                    builder.titleText = "Are you sure you want to cancel sign up?"
                    // YES passes the activity to DialogActionListener in mode 2; NO has no
                    // listener of its own.
                    builder.setPositiveButton("YES", DialogActionListener(activity, 2))
                    builder.setNegativeButton("NO")
                    val dialog = builder.create()

                    // The null check is repeated so that the dialog is always shown through a
                    // non-null DialogManager.instance.
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dlgMgr2 = DialogManager.instance
                    dlgMgr2.showDialog(dialog)
                }
                return
            }
        }
    }
}
