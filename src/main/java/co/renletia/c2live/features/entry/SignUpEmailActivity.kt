/*
 * Registers a new account from an email and password form, filling in the rest of the request from
 * the shared Profile. onCreate binds the views, attaches the listeners and sets up a
 * LocationHelper whose updates start in onPostResume and are removed in onPause and onDestroy.
 * Registration runs through the static submitRegistration. While either CommonUtils flag is set,
 * it re-posts itself a second later. Otherwise it clears two stored preference entries, builds
 * sorted parameter maps and POSTs them with a SignUpEmailCallback, then wipes the caller's
 * password buffer. setLoading toggles the progress overlay, the spinner and the button text colour
 * together.
 */
package co.renletia.c2live.features.entry

import app.callbacks.MiscUtils

import app.callbacks.BackPressCallback
import app.callbacks.CallbackTask
import prefs.SecurePreferences
import app.callbacks.ResultDispatcher
import app.callbacks.SignUpClickListener
import app.callbacks.SignUpEmailCallback
import app.callbacks.SignUpFieldWatcher
import app.callbacks.SwitchEditorActionListener
import app.ui.DialogManager
import app.api.ApiRequest
import location.LocationHelper
import support.PreferenceHolder
import core.AppContainer
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.OneShotLocationListener
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.BaseProgressBar
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

class SignUpEmailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun showGlobalDialog(activity: SignUpEmailActivity, message: String) {
            // The DialogManager singleton is created on first use and reused by every later call.
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            val dialogManager = DialogManager.instance as DialogManager
            dialogManager.showPlainMessage(activity, message)
        }

        @JvmStatic
        fun submitRegistration(activity: SignUpEmailActivity, email: String, password: StringBuilder) {
            // Retry a second later while another request blocks registration
            if (CommonUtils.isBusy || CommonUtils.isWaiting) {
                // On this path the same StringBuilder is handed to the CallbackTask with code 1
                // and is not wiped, so its contents stay intact until an attempt reaches the send
                // branch.
                activity.handler.postDelayed(CallbackTask(activity, 1, email, password), 1000)
            } else {
                // The two entries are removed through two different access paths to
                // SecurePreferences, and both removals are applied before the request is built.
                val prefsProvider = AppPrefs.holder
                (MiscUtils.getUtilHelper(prefsProvider).prefs as SecurePreferences).edit().remove("2zNkdI5Qypo8YlVk").apply()
                (prefsProvider.getInstance().prefs as SecurePreferences).edit().remove("Hq4NhGz9XCGqO2x1").apply()
                val apiRequest = ApiRequest(activity)
                val passwordText = password.toString()
                // TreeMap keeps the keys sorted, so the merged parameters iterate in key order
                // rather than insertion order.
                val map = TreeMap<String, Any?>()
                val profile = activity.profile
                map["info_first_name"] = profile.user.displayName
                val year = profile.birthYear
                val month = profile.birthMonth
                val day = profile.birthDayOfMonth
                val cal = Calendar.getInstance(Locale.US)
                // Calendar months are zero-based, so a profile month of 3 for 15 March 1990
                // becomes cal.set(1990, 2, 15). Only the date is set, so the hour, minute and
                // second keep the current time of day in the default time zone.
                cal.set(year, month - 1, day)
                // Milliseconds become whole seconds by integer division, so 1_000_000_000_500 ms
                // yields 1000000000.
                val timestamp = cal.timeInMillis / 1000
                map["info_birthday"] = timestamp.toString()
                map["info_gender"] = profile.user.gender
                // Coordinates that fail the validity check are left out of the request entirely
                // rather than sent as zero.
                if (LocationHelper.isValidLocation(profile.latitude, profile.longitude)) {
                    map["geo_lat"] = profile.latitude
                    map["geo_lng"] = profile.longitude
                }
                map["new_user"] = "1"
                // The consent flag is sent as the integer 1 or 0, not as a boolean.
                map["gdpr_consent"] = if (profile.gdprConsent) 1 else 0
                val signUpEmailCallback = SignUpEmailCallback(activity, 0)
                val data = TreeMap<String, Any?>()
                data["timezone"] = TimeZone.getDefault().id
                // Timezone is set before the common params, so addCommonParams can overwrite it.
                // Email, password and then the profile map are added afterwards, so on a key
                // collision the profile fields win.
                apiRequest.addCommonParams(data)
                data["email"] = email
                data["password"] = passwordText
                // Here the map always holds at least new_user and gdpr_consent, so this check
                // never skips the merge.
                if (map.isNotEmpty()) {
                    data.putAll(map)
                }
                val path = "user/register/vuhq7"
                apiRequest.sendRequest(path, "POST", "Device", data, signUpEmailCallback)
                // Overwrite the password buffer before clearing it
                for (i in 0 until password.length) {
                    password[i] = '0'
                }
                // Either delete or setLength(0) alone leaves the builder with length 0, so after
                // this it is empty.
                password.delete(0, password.length)
                password.setLength(0)
            }
        }
    }

    /**
     * Taken from AppContainer when the activity is constructed, and read by submitRegistration for
     * every profile-derived parameter.
     */
    val profile: Profile = AppContainer.profile
    var finishing = false

    lateinit var emailField: BaseEditText
    lateinit var passwordField: BaseEditText
    lateinit var clearEmailButton: AppCompatImageView
    lateinit var clearPasswordButton: AppCompatImageView
    lateinit var errorText: TextView
    lateinit var submitButton: BaseButton
    lateinit var progressBar: BaseProgressBar
    lateinit var skipText: TextView
    lateinit var progressOverlay: View

    /**
     * Assigned in onCreate, so submitRegistration must not run before then or reading this
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var handler: Handler
    var locationHelper: LocationHelper? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_email)

        // Bind views
        val root = findViewById<ConstraintLayout>(R.id.signup_email_root)
        applyWindowInsets(root)

        val logo = findViewById<AppCompatImageView>(R.id.signup_email_logo)
        emailField = findViewById(R.id.signup_email_input)
        passwordField = findViewById(R.id.signup_pass_input)
        clearEmailButton = findViewById(R.id.clear_signup_email)
        clearPasswordButton = findViewById(R.id.clear_signup_pass)
        errorText = findViewById(R.id.signup_email_err)
        submitButton = findViewById(R.id.signup_email_register)
        progressBar = findViewById(R.id.signup_email_progress)
        skipText = findViewById(R.id.signup_email_skip)
        val headerIcon = findViewById<AppCompatImageView>(R.id.signup_email_header_icon)
        // The skip link is shown on this screen, whereas the SSO variant hides it.
        skipText.visibility = View.VISIBLE
        progressOverlay = findViewById(R.id.signup_email_progress_interceptor)

        errorText.visibility = View.GONE
        clearEmailButton.visibility = View.GONE
        clearPasswordButton.visibility = View.GONE

        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so delayed retries run on the UI thread.
        handler = Handler()

        onBackPressedDispatcher.addCallback(this, BackPressCallback(true, 1))

        // One watcher class serves both fields and is told apart by the index 0 or 1.
        emailField.addTextChangedListener(SignUpFieldWatcher(this, 0))
        passwordField.addTextChangedListener(SignUpFieldWatcher(this, 1))
        passwordField.setOnEditorActionListener(SwitchEditorActionListener(this, 2))

        // The error text, submit button and skip link share one listener class, selected by the
        // codes 0, 1 and 2.
        errorText.setOnClickListener(SignUpClickListener(this, 0))
        submitButton.setOnClickListener(SignUpClickListener(this, 1))
        skipText.setOnClickListener(SignUpClickListener(this, 2))

        // Focus the email field
        emailField.requestFocus()

        // Location updates
        locationHelper = LocationHelper(this)
        // The dispatcher is given this activity and receives the helper's location results.
        locationHelper!!.callback = ResultDispatcher(this, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The nullable field is copied to a local so the null check smart-casts.
        val helper = locationHelper
        if (helper != null) {
            val manager = helper.locationManager as LocationManager?
            if (manager != null) {
                // The cast assumes the listener is set whenever the manager is, since casting a
                // null listener to the non-null type throws.
                manager.removeUpdates(helper.locationListener as OneShotLocationListener)
                helper.locationManager = null
            }
            // Clearing the callback drops the helper's reference to the ResultDispatcher that
            // holds this activity.
            helper.locationListener = null
            helper.callback = null
        }
    }

    /**
     * Unlike onDestroy, this keeps the manager and listener, so onPostResume can restart updates
     * through startUpdates.
     */
    override fun onPause() {
        super.onPause()
        CommonUtils.adjustWindowForInput(window)
        val helper = locationHelper
        if (helper != null) {
            val manager = helper.locationManager as LocationManager?
            if (manager != null) {
                manager.removeUpdates(helper.locationListener as OneShotLocationListener)
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // The helper is assigned in onCreate, which always runs before onPostResume, so the
        // non-null assertion holds.
        locationHelper!!.startUpdates()
    }

    fun setLoading(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        progressOverlay.visibility = visibility
        progressBar.visibility = visibility
        if (visible) {
            submitButton.setTextColor(ContextCompat.getColor(this, R.color.button_pressed))
        } else {
            submitButton.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }
}
