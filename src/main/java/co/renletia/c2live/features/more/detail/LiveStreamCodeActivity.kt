/*
 * Screen with three code fields and a submit button. onCreate wires back navigation, gives every
 * field one shared selection callback and its own watcher tagged 0, 1 or 2, then disables submit.
 * enableSubmitIfValid enables submit only when all fields have text and the second equals the
 * third. Errors hide the progress group and go through a shared dialog helper.
 */
package co.renletia.c2live.features.more.detail

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.callbacks.ActivityBackHandler
import app.databinding.LiveStreamCodeBinding
import app.ui.ActionModeCallback
import app.ui.DialogManager
import co.renletia.c2live.features.standalone.AccessGuardActivity

class LiveStreamCodeActivity : AccessGuardActivity() {

    private val lazyPrimary by lazy(::getPrimaryColor)
    private val lazySecondary by lazy(::getSecondaryColor)
    var isPending = false

    lateinit var binding: LiveStreamCodeBinding

    private val selectionCallback = ActionModeCallback(3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves the lateinit binding unset, so no binding-based method may run
        // after a redirect.
        if (redirectIfNeeded()) return

        binding = LiveStreamCodeBinding.inflate(layoutInflater).also { viewBinding ->
            setContentView(viewBinding.root)
        }

        applyWindowInsets(binding.root)
        onBackPressedDispatcher.addCallback(
            this,
            ActivityBackHandler(this, 27)
        )

        // Sends the on-screen back button through the dispatcher, so it reaches the same
        // ActivityBackHandler as system back.
        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.submitButton.setOnClickListener {

        }

        binding.codeInput1.customSelectionActionModeCallback = selectionCallback
        binding.codeInput2.customSelectionActionModeCallback = selectionCallback
        binding.codeInput3.customSelectionActionModeCallback = selectionCallback

        binding.codeInput1.addTextChangedListener(
            InputTextWatcher(this, 0)
        )
        binding.codeInput2.addTextChangedListener(
            InputTextWatcher(this, 1)
        )
        binding.codeInput3.addTextChangedListener(
            InputTextWatcher(this, 2)
        )

        // Submit starts unclickable with the disabled colour until enableSubmitIfValid finds valid
        // input.
        disableSubmit()
    }

    fun disableSubmit() {
        binding.submitButton.setTextColor(ContextCompat.getColor(this, 2131100570))
        binding.submitButton.isClickable = false
    }

    /**
     * isNotEmpty counts whitespace, so a field holding only a space passes.
     */
    fun areAllFieldsFilled(): Boolean =
        binding.codeInput1.text.toString().isNotEmpty() &&
                binding.codeInput2.text.toString().isNotEmpty() &&
                binding.codeInput3.text.toString().isNotEmpty()

    /**
     * For example "12", "ab", "ab" enables submit, while "12", "ab", "ac" or "", "ab", "ab" leave
     * it disabled; the match is exact and case-sensitive.
     */
    fun enableSubmitIfValid() {
        val value1 = binding.codeInput2.text.toString()
        val value2 = binding.codeInput3.text.toString()

        if (areAllFieldsFilled() && value1 == value2) {
            binding.submitButton.setTextColor(ContextCompat.getColor(this, 2131100569))
            binding.submitButton.isClickable = true
        } else {
            disableSubmit()
        }
    }

    fun showError(message: String) {
        // Progress is hidden before the message so the indicator does not stay visible behind it.
        setProgressVisible(false)
        // Creates the shared DialogManager on first use, and later calls reuse it.
        if (DialogManager.instance == null) {
            DialogManager.instance = DialogManager()
        }
        val dialogs = DialogManager.instance as DialogManager
        dialogs.showMessage(this, message)
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressGroup.isVisible = visible
    }

    /** Text colour of the submit button when a code can be sent. */
    fun getPrimaryColor(): Int = ContextCompat.getColor(this, 2131100569)

    /** Text colour of the submit button while it is disabled. */
    fun getSecondaryColor(): Int = ContextCompat.getColor(this, 2131100570)
}
