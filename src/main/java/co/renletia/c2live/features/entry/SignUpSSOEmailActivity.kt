/*
 * Collects only an email address to finish a single sign-on registration, reusing the plain
 * sign-up layout but hiding the password, error, skip and clear controls. The screen is built only
 * when CipherStore has a secret key and the profile's ssoId is non-empty. Otherwise finishing is
 * set and EntryActivity is started in a cleared task with an empty MESSAGE extra. onPause skips
 * the window adjustment on that redirect path, and setLoading toggles the overlay, the spinner and
 * the button colour as on the plain screen.
 */
package co.renletia.c2live.features.entry

import app.callbacks.BackPressCallback
import app.callbacks.SignUpSsoClickListener
import app.callbacks.SwitchEditorActionListener
import app.callbacks.TextInputWatcher
import app.secure.CipherStore
import core.AppContainer
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.BaseProgressBar
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class SignUpSSOEmailActivity : BaseActivity() {

    val profile: Profile = AppContainer.profile
    var ssoFlowStarted = false
    var finishing = false

    lateinit var emailField: BaseEditText
    lateinit var passwordField: BaseEditText
    lateinit var clearEmailButton: AppCompatImageView

    /** The icon at the end of the email field that shows whether the typed address is valid. */
    val emailStatusIcon: AppCompatImageView get() = clearEmailButton
    lateinit var clearPasswordButton: AppCompatImageView
    lateinit var errorText: TextView
    lateinit var submitButton: BaseButton
    lateinit var progressBar: BaseProgressBar
    lateinit var skipText: TextView
    lateinit var progressOverlay: View

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both conditions must hold, so a stored key with an empty ssoId still takes the redirect
        // below.
        if (CipherStore.hasSecretKey() && AppContainer.profile.info.ssoId.length > 0) {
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
            progressOverlay = findViewById(R.id.signup_email_progress_interceptor)

            // Only the email is typed here, so the password field is hidden along with the error
            // text, the skip link and both clear icons.
            passwordField.visibility = View.GONE
            errorText.visibility = View.GONE
            skipText.visibility = View.GONE
            clearEmailButton.visibility = View.GONE
            clearPasswordButton.visibility = View.GONE

            // Code 2 selects this screen's back behaviour, distinct from the plain sign-up's code
            // 1.
            onBackPressedDispatcher.addCallback(this, BackPressCallback(true, 2))

            emailField.addTextChangedListener(TextInputWatcher(this, 1))
            emailField.setOnEditorActionListener(SwitchEditorActionListener(this, 3))

            // One listener class handles the error text (code 0) and the submit button (code 1).
            errorText.setOnClickListener(SignUpSsoClickListener(this, 0))
            submitButton.setOnClickListener(SignUpSsoClickListener(this, 1))

            // Focus the email field
            emailField.requestFocus()
            // Returning here skips the redirect that follows.
            return
        }
        // No SSO data available: restart from the entry screen
        finishing = true
        // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK removes the existing task, so this
        // activity does not stay on the back stack.
        val intent = Intent(this, EntryActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("MESSAGE", "")
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        // Returning early avoids adjusting the window of a screen that only redirected.
        if (finishing) {
            return
        }
        CommonUtils.adjustWindowForInput(window)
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
