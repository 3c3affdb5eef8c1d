/*
 * Collects an email and password, fills the email field from secure preferences, and submits a
 * login request. onCreate binds the views and hides both validity icons. It registers text
 * watchers for the two fields, an editor action on the password, click listeners tagged 0 to 2 and
 * an enabled back callback. submitLogin waits one second and tries again while
 * CommonUtils.pushRegistered or sdkReady is true. Otherwise it clears two stored entries, sends a
 * POST to user/login with the common params, the credentials and gdpr_consent, then wipes the
 * caller's password buffer. setLoading switches the overlay and progress bar and recolours the
 * login button.
 */
package co.renletia.c2live.features.entry

import app.callbacks.ActionClickListener
import app.callbacks.BackPressCallback
import app.callbacks.CallbackTask
import app.callbacks.LoginEmailCallback
import app.callbacks.LoginEmailTextWatcher
import app.callbacks.MiscUtils
import app.callbacks.SwitchEditorActionListener
import app.api.ApiRequest
import app.ui.DialogManager
import prefs.SecurePreferences
import session.ProfileStore
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.BaseProgressBar
import java.util.TreeMap

/**
 * Email and password login screen.
 */
class LoginEmailActivity : BaseActivity() {

    /**
     * Read in the property initializer, so it holds whatever profile ProfileStore returns when the
     * activity is built, before onCreate.
     */
    val profile: Profile = ProfileStore.currentProfile
    lateinit var emailInput: BaseEditText
    lateinit var passwordInput: BaseEditText
    lateinit var emailValidIcon: AppCompatImageView
    lateinit var passwordValidIcon: AppCompatImageView
    lateinit var helpText: TextView
    lateinit var loginButton: BaseButton
    lateinit var progressBar: BaseProgressBar
    lateinit var registerText: TextView
    lateinit var progressOverlay: View
    var handler: android.os.Handler? = null
    var loginInProgress = false
    @JvmField var pendingSubmit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        applyWindowInsets(findViewById(R.id.container))

        val logoClose = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.logo_close)
        emailInput = findViewById(R.id.edt_email)
        passwordInput = findViewById(R.id.edt_password)
        emailValidIcon = findViewById(R.id.email_btn_border)
        passwordValidIcon = findViewById(R.id.password_btn_border)
        helpText = findViewById(R.id.txt_forgetpassword)
        loginButton = findViewById(R.id.btn_login)
        loginButton.text = getString(R.string.login_btn_label)
        progressBar = findViewById(R.id.progress_bar)
        registerText = findViewById(R.id.txt_register)
        val visPassword = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.vis_password)
        progressOverlay = findViewById(R.id.progress_overlay)

        helpText.visibility = View.VISIBLE
        registerText.visibility = View.VISIBLE
        emailValidIcon.visibility = View.GONE
        passwordValidIcon.visibility = View.GONE
        // The no-argument Handler uses the looper of the thread running onCreate, the main thread,
        // so retries from submitLogin run there.
        handler = android.os.Handler()

        onBackPressedDispatcher.addCallback(this, BackPressCallback(true, 0))

        // field watchers
        emailInput.addTextChangedListener(LoginEmailTextWatcher(this, initialMode))
        passwordInput.addTextChangedListener(LoginEmailTextWatcher(this, 1))

        passwordInput.setOnEditorActionListener(SwitchEditorActionListener(this, initialMode))

        // help / login / register
        helpText.setOnClickListener(ActionClickListener(this, initialMode))
        loginButton.setOnClickListener(ActionClickListener(this, 1))
        registerText.setOnClickListener(ActionClickListener(this, 2))

        // pre-fill the email field from storage
        val saved = (MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences).getString("5ekJAui21NWfh1zQ", "")
        // Focus is requested after the text is set, so the email field is active when the screen
        // opens.
        emailInput.setText(saved)
        emailInput.requestFocus()
    }

    override fun onPause() {
        super.onPause()
        CommonUtils.adjustWindowForInput(window)
    }

    /**
     * Only visibility and colour change; the button's click listener stays attached in both
     * states.
     */
    fun setLoading(active: Boolean) {
        if (active) {
            progressOverlay.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.background_btn_login_disable))
        } else {
            progressOverlay.visibility = View.GONE
            progressBar.visibility = View.GONE
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.default_black_text))
        }
    }

    companion object {
        /**
         * Mode value passed to the email watcher, the password editor action and the help link
         * listener.
         */
        const val initialMode = 0

        @JvmStatic
        fun submitLogin(
            activity: LoginEmailActivity,
            email: String,
            passwordChars: StringBuilder
        ) {
            // Each retry posts the same email and StringBuilder, and the code sets no retry limit,
            // so the buffer is wiped only once a request is sent.
            if (CommonUtils.pushRegistered || CommonUtils.sdkReady) {
                // retry in one second
                activity.handler!!.postDelayed(CallbackTask(activity, 0, email, passwordChars), 1000L)
                return
            }

            // Two stored entries are removed before each attempt: one through getUtilHelper and
            // one through getInstance.
            val prefsManager = AppPrefs.holder
            (MiscUtils.getUtilHelper(prefsManager).prefs as SecurePreferences).edit().remove("2zNkdI5Qypo8YlVk").apply()
            (prefsManager.getInstance().prefs as SecurePreferences).edit().remove("Hq4NhGz9XCGqO2x1").apply()

            // TreeMap keeps keys in sorted order, so the request parameters are always built
            // alphabetically.
            val payload = TreeMap<String, Any>()
            payload["gdpr_consent"] = if (activity.profile.gdprConsent) 1 else 0

            val dataClient = ApiRequest(activity)
            // The request gets an immutable String copy, so wiping the builder afterwards does not
            // change what was sent.
            val passwordCopy = passwordChars.toString()
            val callback = LoginEmailCallback(activity, 0)
            val headers = TreeMap<String, Any>()
            dataClient.addCommonParams(headers)
            headers["email"] = email
            headers["password"] = passwordCopy
            // payload always holds gdpr_consent here, so it is always merged; a matching key
            // already in headers would be replaced by the payload value.
            if (payload.isNotEmpty()) headers.putAll(payload)
            // The response goes to LoginEmailCallback with mode 0; this method returns at once and
            // does not wait for it.
            dataClient.sendRequest("user/login", "POST", "Device", headers, callback)

            // wipe the password char buffer in place
            for (i in 0 until passwordChars.length) passwordChars[i] = '0'
            // For example, "secret" is first overwritten to "000000" and then emptied to length
            // zero; setLength(0) repeats what delete already did.
            passwordChars.delete(0, passwordChars.length)
            passwordChars.setLength(0)
        }

        @JvmStatic
        fun showDialog(activity: LoginEmailActivity, msg: String?) {
            // Shows msg as a plain message through the shared DialogManager.
            DialogManager.getInstance().showPlainMessage(activity, msg)
        }
    }
}
