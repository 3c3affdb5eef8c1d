/*
 * Shows an email entry screen for password recovery. onCreate inflates the layout, loads two
 * status icons, binds the views, and attaches click listeners to the back (index 0) and submit
 * (index 1) buttons plus a text watcher on the email field, then focuses the field with the
 * keyboard requested. The listeners and watcher receive the activity itself, so the lateinit views
 * must be bound before any of them runs. onPause undoes the focus and keyboard request.
 */
package co.renletia.c2live.features.more.detail

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.callbacks.TextInputWatcher
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.views.BaseEditText
import java.util.regex.Pattern

open class AccountSettingPwForgotActivity : BaseActivity() {

    /**
     * Both icons stay null until onCreate loads them.
     */
    @JvmField
    var validIcon: Drawable? = null
    @JvmField
    var invalidIcon: Drawable? = null

    @JvmField
    var submitting: Boolean = false

    lateinit var backButton: ImageButton
    lateinit var emailField: BaseEditText
    lateinit var clearButton: AppCompatImageView
    lateinit var submitButton: Button
    lateinit var messageView: TextView

    companion object {
        @JvmStatic
        fun isValidEmail(email: String): Boolean {
            val trimmed = email.trim()
            if (trimmed.length == 0) return false
            return Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$",
                Pattern.CASE_INSENSITIVE).matcher(trimmed).matches()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        applyWindowInsets(findViewById<ConstraintLayout>(R.id.rootView))
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        validIcon = ContextCompat.getDrawable(this, R.drawable.ic_check_circle)
        invalidIcon = ContextCompat.getDrawable(this, R.drawable.ic_error_circle)

        backButton = findViewById<ImageButton>(R.id.backButton)
        emailField = findViewById<BaseEditText>(R.id.emailEdit)
        clearButton = findViewById<AppCompatImageView>(R.id.iconView)
        submitButton = findViewById<Button>(R.id.actionButton)
        messageView = findViewById<TextView>(R.id.messageView)

        // The image view is visible but empty until another call sets a drawable.
        clearButton.setImageDrawable(null)
        clearButton.visibility = View.VISIBLE

        backButton.setOnClickListener(AccountSettingPwForgotClickListener(this, 0))
        emailField.addTextChangedListener(TextInputWatcher(this, 13))
        submitButton.setOnClickListener(AccountSettingPwForgotClickListener(this, 1))

        emailField.requestFocus()
    }

    final override fun onPause() {
        super.onPause()
        emailField.clearFocus()
        // Reverses the keyboard-visible request made in onCreate, so the keyboard does not stay
        // open after leaving the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
