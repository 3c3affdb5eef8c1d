package co.renletia.c2live.livestream1.host

import android.os.Bundle
import app.banner.CountdownTicker
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.databinding.FragmentStreamDescriptionBinding
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamBaseFragment

/**
 * The editor of the stream description (max 30 characters) with its colour picker and, while live,
 * the "blast" switch that pushes the description to followers (with a cooldown countdown).
 * [Variant.PREVIEW] validates the text with `live_stream/validate_description` before going live;
 * [Variant.LIVE] hands it to [onDescriptionSubmit] (the host screen saves it on the stream).
 */
class StreamDescriptionFragment : LiveStreamBaseFragment() {

    enum class Variant { PREVIEW, LIVE }

    fun interface CloseListener {
        fun onClose()
    }

    lateinit var binding: FragmentStreamDescriptionBinding

    var variant = Variant.PREVIEW
    var descriptionColor = 0
    var selectedOption = 0
    var closeListener: CloseListener? = null
    /** Saves the description: (text, colour, blast, result (success, message, cooldown end)). */
    var onDescriptionSubmit: ((String, Int, Boolean, (Boolean, String, Long) -> Unit) -> Unit)? = null
    /** Told once a validated description was saved: (text, colour option, blast, completion). */
    var onDescriptionSaved: ((String, Int, Boolean, (Boolean, String?, Long) -> Unit) -> Unit)? = null

    val loadingHandler = Handler(Looper.getMainLooper())
    val timeoutHandler = Handler(Looper.getMainLooper())
    var countdownTimer: CountDownTimer? = null
    var countdownRemaining = 0L
    var cooldownDuration = 0L
    var blastCooldownMillis = 0L
    var lastTickMillis = 0L
    var timerRemaining = 0L

    var blastEnabled = false
    var toggleAllowed = true
    var pickerOpen = false
    var hasInputFocus = false
    var timedOut = false
    var isDismissed = false
    var isClosed = false
    private var submitting = false

    /** Views dimmed while the colour picker is open. */
    val pickerFadeViews = ArrayList<View>()
    /** Views dimmed while the text field does not have focus. */
    val focusViews = ArrayList<View>()

    val fragmentContext get() = requireContext()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            variant = if (it.getBoolean("is_live", false)) Variant.LIVE else Variant.PREVIEW
            descriptionColor = it.getInt("description_color", 0)
            blastCooldownMillis = it.getLong("blast_cooldown", 0L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStreamDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pickerFadeViews.add(binding.etDescription)
        focusViews.add(binding.footerView)
        binding.etDescription.addTextChangedListener(DescriptionTextWatcher(this))
        binding.etDescription.onFocusChangeListener = DescriptionFocusListener(this)
        binding.labelTwo.setOnClickListener(StreamDescriptionClickListener(this, 7))
        binding.switchToggle.setOnClickListener(StreamDescriptionClickListener(this, 1))
        binding.titleText.setOnClickListener(StreamDescriptionClickListener(this, 3))
        binding.closeImage.setOnClickListener(StreamDescriptionClickListener(this, 5))
        binding.switchToggle.isEnabled = toggleAllowed && blastCooldownMillis <= 0L
        if (blastCooldownMillis > 0L) {
            toggleAllowed = false
            binding.labelFour.visibility = View.VISIBLE
            countdownTimer = CountdownTicker(blastCooldownMillis, this).start()
        }
        updateSubmitButton()
        binding.etDescription.post(StreamDescriptionRunnable(this, 0))
    }

    override fun onDestroyView() {
        isClosed = true
        countdownTimer?.cancel()
        loadingHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun updateSubmitButton() {
        if (isViewDestroyed()) return
        val length = textLength(binding.etDescription.text?.toString() ?: "")
        val enabled = !submitting && length in 0..MAX_LENGTH
        binding.labelTwo.isEnabled = enabled
        binding.labelTwo.alpha = if (enabled) 1f else 0.2f
    }

    fun resetSubmitButton() {
        submitting = false
        updateSubmitButton()
        binding.footerView.alpha = 1f
    }

    fun resetSubmitState() {
        loadingHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
        hideSpinner()
        resetSubmitButton()
    }

    fun completeSubmit() {
        resetSubmitState()
        prepareClose()
    }

    fun hideSpinner() {
        loadingHandler.removeCallbacksAndMessages(null)
        if (!isViewDestroyed()) binding.loadingBar.visibility = View.GONE
    }

    fun showSubmitResult(message: String?) {
        if (message != null) showError(message)
    }

    fun showError(message: String?) {
        val ctx = context ?: return
        DialogManager.getInstance().showMessage(ctx, message ?: getString(R.string.label_something_wrong))
    }

    fun setupPicker() {
        binding.progressContainer.visibility = View.VISIBLE
    }

    fun closePicker() {
        pickerOpen = false
        for (view in pickerFadeViews) view.alpha = 1f
        binding.progressContainer.visibility = View.GONE
        binding.dividerThree.visibility = View.GONE
        binding.bottomContainer.visibility = View.VISIBLE
        updateSubmitButton()
    }

    fun prepareClose() {
        isDismissed = true
        countdownTimer?.cancel()
        val input = binding.etDescription
        val imm = input.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }

    fun onTimerFinished() {
        toggleAllowed = true
        blastCooldownMillis = 0L
        updateSubmitButton()
    }

    companion object {
        const val MAX_LENGTH = 30

        /** Length of the description as the server counts it (code points, surrounding spaces trimmed). */
        @JvmStatic
        fun textLength(text: String): Int {
            val trimmed = text.trim()
            return trimmed.codePointCount(0, trimmed.length)
        }
    }
}
