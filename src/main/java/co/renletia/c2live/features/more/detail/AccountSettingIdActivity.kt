package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.api.ApiClient
import app.api.ApiRequest
import app.callbacks.ActivityBackHandler
import app.callbacks.TextInputWatcher
import app.databinding.AccountSettingIdBinding
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import java.util.TreeMap

/**
 * C2Live ID editor (opened from the More screen with request code 10001).
 * Loads the signed-in user's ID (profile/get, specific_fields c2_id), checks the typed ID as it
 * changes and saves it with profile/update (c2_id); [AccountSettingCallback] handles the replies:
 * mode 0 the loaded ID, mode 1 the save.
 */
class AccountSettingIdActivity : AccessGuardActivity() {

    lateinit var binding: AccountSettingIdBinding

    /** The signed-in session; its profile holds the ID (profileId). */
    val userState: UserSession
        get() = UserSession.getInstance()

    /** The ID as the server has it. */
    var savedValue: String = ""

    /** The ID being edited. */
    var currentValue: String = ""

    var isEdited = false
    var isSaving = false

    val checkHandler = Handler(Looper.getMainLooper())

    /** Runs 200 ms after the last keystroke: re-checks the typed ID. */
    val checkIdRunnable = Runnable {
        if (!isFinishing) {
            binding.progressBar.visibility = View.GONE
            updateViews()
        }
    }

    /** Whether the user changed the ID since it was loaded. */
    val hasEdits: Boolean
        get() = isEdited && currentInput() != savedValue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (redirectIfNeeded()) return
        binding = AccountSettingIdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets(binding.root)
        savedValue = userState.profile.profileId
        currentValue = savedValue
        binding.contentView.setText(currentValue)
        binding.contentView.setSelection(currentValue.length)
        binding.contentView.addTextChangedListener(TextInputWatcher(this, 11))
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.saveButton.setOnClickListener { save() }
        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 19))
        updateViews()
        reloadProfile()
    }

    override fun onPause() {
        super.onPause()
        CommonUtils.hideKeyboardFromView(this, currentFocus)
    }

    override fun onDestroy() {
        checkHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun currentInput(): String = binding.contentView.text?.toString()?.trim() ?: ""

    /** A well-formed ID that differs from the saved one. */
    fun isValidId(): Boolean {
        val id = currentInput()
        return id != savedValue && ID_PATTERN.matches(id)
    }

    /** Whether the account already has an ID. */
    fun isIdLinked(): Boolean = savedValue.isNotEmpty()

    fun updateViews() {
        currentValue = currentInput()
        val enabled = !isSaving && isValidId()
        binding.saveButton.isEnabled = enabled
        binding.saveButton.isClickable = enabled
        binding.saveButton.alpha = if (enabled) 1f else 0.4f
    }

    fun setLoading(loading: Boolean) {
        binding.loadingLayout.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Reads the ID from the server again (after a failed save too). */
    fun reloadProfile() {
        isSaving = false
        setLoading(false)
        updateViews()
        ApiRequest(this).getProfileFields("c2_id,clover_id", ApiClient.parsed(AccountSettingCallback(this, 0)))
    }

    fun save() {
        if (isSaving || !isValidId()) return
        isSaving = true
        currentValue = currentInput()
        setLoading(true)
        updateViews()
        val params = TreeMap<String, Any>()
        params["c2_id"] = currentValue
        ApiRequest(this).updateProfile(params, ApiClient.parsed(AccountSettingCallback(this, 1)))
    }

    companion object {
        private val ID_PATTERN = Regex("^[A-Za-z0-9._]{3,30}$")
    }
}
