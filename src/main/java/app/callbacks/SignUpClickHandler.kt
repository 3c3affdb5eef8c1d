/*
 * Handles clicks on the sign-up detail screen, with the constructor's mProc choosing which action
 * one listener instance performs: opening a photo menu, validating and submitting the entered
 * details, or asking to cancel. Every branch first hides the keyboard. The next action checks
 * name, age and gender and sends underage users back to EntryActivity. Otherwise it either stores
 * the details and asks the server to validate the username, or sends them straight to a profile
 * update, with replies going to SignUpResultHandler. Both photo menus use one shared fragment tag,
 * so a repeat click shows the menu already added instead of stacking another.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import app.api.ApiRequest
import app.profilephoto.PhotoMenuFragment
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.util.AppPrefs
import location.LocationHelper
import prefs.SecurePreferences
import app.ui.DialogBuilder
import app.ui.DialogManager
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap

/**
 * mProc is meant to be one of the companion constants; any value other than 0, 1 or 2 falls to the
 * else branch, which opens the profile photo menu variant.
 */
class SignUpClickHandler(@JvmField val mHost: SignUpDetailActivity, @JvmField val mProc: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when (mProc) {
            PROC_PHOTO -> {

                mHost.hideKeyboard()

                // The photo menu opens only when entry has not started and location has already
                // been requested; otherwise the click does nothing beyond hiding the keyboard.
                if (!mHost.startedEntry && mHost.locationRequested) {

                    val fm = mHost.supportFragmentManager

                    if (fm != null) {

                        try {

                            // Looking up the tag first means a menu already in the container is
                            // shown again rather than a second copy being pushed onto the back
                            // stack.
                            val prev = fm.findFragmentByTag("SignUp/Photo/Menu_")

                            if (prev is PhotoMenuFragment && prev.isAdded) {

                                fm.beginTransaction().show(prev).commit()

                            } else {

                                val dialogFragment = PhotoMenuFragment()
                                // The observer built with mode 1 receives the menu's selection on
                                // behalf of this host.
                                dialogFragment.menuListener = SignUpDetailObserver(mHost, 1)

                                fm.beginTransaction()
                                        .add(R.id.container, dialogFragment, "SignUp/Photo/Menu_")
                                        .addToBackStack("SignUp/Photo/Menu_")
                                        .commit()
                            }

                        } catch (e: Exception) {
                            // Any exception from the lookup or the transaction is only logged, so
                            // the click can end with no menu shown.
                            e.printStackTrace()
                        }

                    }

                }

            }
            PROC_NEXT -> {

                mHost.hideKeyboard()
                val profile = mHost.profile
                // A null Editable becomes an empty name, which then fails the name check.
                val name = if (mHost.nameEditText.text != null) mHost.nameEditText.text.toString() else ""
                // Age is read back from the age label's text, and a result of 0 or less is treated
                // below as no age entered.
                val age = CommonUtils.toInt(0, mHost.ageTextView.text.toString())
                val gender = mHost.genderTextView.text.toString()
                // A valid name has 1 to 50 ASCII letters, digits, underscores or hyphens; for
                // example "jo_e-1" passes, while "Jo Ann" fails on the space.
                val goodName = name.isNotEmpty() && name.length <= 50 && name.matches("^[a-zA-Z0-9_-]+$".toRegex())
                // Gender matches case-insensitively after trimming spaces and control characters,
                // so " male " passes; any text other than Male or Female fails.
                val goodGender = gender.trim { it <= ' ' }.equals("Male", ignoreCase = true) || gender.trim { it <= ' ' }.equals("Female", ignoreCase = true)
                // The combined message appears only when all three checks fail; otherwise the
                // first failing check in the order name, age, gender picks the message, and the
                // under-18 test runs only once all three pass.
                if (!goodName && age < 1 && !goodGender) {
                    mHost.showMessage("You must enter a first name, age, and gender.")
                } else if (!goodName) {
                    mHost.showMessage("You must enter a first name.")
                } else if (age < 1) {
                    mHost.showMessage("You must enter your age.")
                } else if (!goodGender) {
                    mHost.showMessage("You must enter your gender.")
                } else if (age < 18) {
                    // The logout runs only for a user who already has a non-blank id, and only
                    // while CommonUtils.pushRegistered is false; setting the flag before sending
                    // keeps a second click from sending it again.
                    if (profile.user.userId.trim { it <= ' ' }.isNotEmpty()) {
                        if (!CommonUtils.pushRegistered) {
                            CommonUtils.pushRegistered = true
                            // The logout request carries is_underage set to 1, and its reply goes
                            // to ApiResponseHandler in mode 0.
                            ApiRequest(mHost).sendRequest("user/logout", "POST", "User", TreeMap<String, Any>().apply { put("is_underage", 1) }, ApiResponseHandler(0))
                            SessionManager.resetState(mHost)
                        }
                    }
                    // Underage users are sent to EntryActivity in a fresh task that clears the
                    // back stack, with the refusal text passed in the MESSAGE extra.
                    mHost.startActivity(Intent(mHost, EntryActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("MESSAGE", "You must be at least 18 years of age to use C2."))
                } else {
                    profile.user.displayName = name
                    profile.birthYear = mHost.birthYear
                    profile.birthMonth = mHost.birthMonth
                    profile.birthDayOfMonth = mHost.birthDay
                    // Gender is saved on the profile as a one-letter code, "m" or "f".
                    profile.user.gender = if (gender.equals("Male", ignoreCase = true))
                        "m"
                    else
                        "f"
                    // In the sign-up flow, unless the profile reports registration source one, the
                    // username is validated first; every other case submits the profile directly.
                    if (mHost.isSignUpFlow() && !profile.isRegistrationSourceOne()) {
                        // pendingFlag blocks repeat clicks until the reply handled by
                        // SignUpResultHandler clears it together with the loading state.
                        if (!mHost.pendingFlag) {
                            mHost.pendingFlag = true
                            mHost.setLoading(true)
                            val tmp_name = if (mHost.nameEditText.text != null) mHost.nameEditText.text.toString() else ""
                            val tmp_gender = mHost.genderTextView.text.toString()
                            // Store the entered sign-up details encrypted
                            (AppPrefs.getInstance().prefs as SecurePreferences).edit()
                                    .putString("oBePj9KyNsTnbRO3", (AppPrefs.getInstance().prefs as SecurePreferences).encrypt(tmp_name))
                                    .putString("oBY5ltLFA2ZMOvy5", (AppPrefs.getInstance().prefs as SecurePreferences).encrypt(if (tmp_gender.trim { it <= ' ' }.isEmpty()) "" else tmp_gender))
                                    .putString("oBmONSWziTgbNvtP", (AppPrefs.getInstance().prefs as SecurePreferences).encrypt(Integer.toString(mHost.birthYear)))
                                    .putString("oBUZkzowbbgZyr77", (AppPrefs.getInstance().prefs as SecurePreferences).encrypt(Integer.toString(mHost.birthMonth)))
                                    .putString("oBVV0BVN7vtRpT5E", (AppPrefs.getInstance().prefs as SecurePreferences).encrypt(Integer.toString(mHost.birthDay)))
                                    .commit()
                            // Only the username is sent for validation; SignUpResultHandler in
                            // mode 2 receives the reply.
                            ApiRequest(mHost).sendRequest("profile/validate_username", "POST", "Device", MiscUtils.singleEntryTreeMap("username", name), SignUpResultHandler(mHost, 2))
                        }
                    } else {
                        mHost.setLoading(true)
                        // A TreeMap keeps the request parameters ordered by key.
                        val params = TreeMap<String, Any>()
                        params["info_first_name"] = profile.user.displayName
                        // Calendar months are zero-based, hence the minus one. Hour, minute and
                        // second keep the current time's values, and the birthday is sent as epoch
                        // seconds. For example, 1990, month 5, day 12 sets May 12 1990 and sends
                        // its milliseconds divided by 1000.
                        val cal = Calendar.getInstance(Locale.US)
                        cal.set(profile.birthYear, profile.birthMonth - 1, profile.birthDayOfMonth)
                        params["info_birthday"] = (cal.timeInMillis / 1000).toString()
                        params["info_gender"] = profile.user.gender
                        // Coordinates are added only when LocationHelper accepts the pair;
                        // otherwise the update is sent without any location.
                        if (LocationHelper.isValidLocation(profile.latitude, profile.longitude)) {
                            params["geo_lat"] = profile.latitude
                            params["geo_lng"] = profile.longitude
                        }
                        // The update goes out with new_user set to 1, and its reply reaches
                        // SignUpResultHandler in mode 1.
                        params["new_user"] = 1
                        ApiRequest(mHost).updateProfile(params, SignUpResultHandler(mHost, 1))
                        // Location updates start when coarse location is not granted or location
                        // is switched off; with the permission granted and location on, nothing is
                        // started here.
                        if (ContextCompat.checkSelfPermission(mHost, android.Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED || !LocationHelper.isLocationEnabled()) mHost.locationHelper?.startUpdates()
                    }
                }
            }
            PROC_CANCEL -> {

                mHost.hideKeyboard()
                // YES is the negative button and carries DialogActionListener in mode 2, while NO
                // has no listener attached.
                val dialog = DialogBuilder(mHost.host).run {
                    titleText = "Are you sure you want to cancel sign up?"
                    setNegativeButton("YES", DialogActionListener(mHost, 2))
                    setPositiveButton("NO")
                    create()
                }
                // The shared DialogManager is created on first use and reused by later dialogs.
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                DialogManager.instance!!.showDialog(dialog)
            }
            else -> {

                // Any other mProc shows MyProfilePhotoMenuFragment under the same tag as the
                // sign-up menu, without the entry and location checks and without setting a menu
                // listener.
                mHost.hideKeyboard()

                val fm = mHost.supportFragmentManager

                if (fm != null) {

                    try {

                        val prev = fm.findFragmentByTag("SignUp/Photo/Menu_")

                        if (prev is MyProfilePhotoMenuFragment && prev.isAdded) {

                            fm.beginTransaction().show(prev).commit()

                        } else {

                            val dialogFragment = MyProfilePhotoMenuFragment()
                            fm.beginTransaction()
                                    .add(R.id.container, dialogFragment, "SignUp/Photo/Menu_")
                                    .addToBackStack("SignUp/Photo/Menu_")
                                    .commit()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }
        }

    }

    companion object {
        /**
         * Values for mProc; which action a listener performs is fixed when it is constructed.
         */
        private const val PROC_PHOTO = 0
        private const val PROC_NEXT = 1
        private const val PROC_CANCEL = 2
    }
}
