package co.renletia.c2live.features.more.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.views.BaseButton
import core.AppContainer
import app.databinding.ButtonGroupBinding
import app.databinding.LoadingBinding

/**
 * Resource IDs appear as literal numbers in the inflation and view lookups below, so this lint
 * check is suppressed for the class.
 */
@SuppressLint("NonConstantResourceId")
class DeactivateAccountActivity : AccessGuardActivity() {

    lateinit var binding: ButtonGroupBinding

    /**
     * Read once when the activity object is constructed, before onCreate runs, so it holds
     * whichever profile the store had at that moment.
     */
    val profile: Profile = AppContainer.getInstance().profileStore.currentProfile

    /**
     * False until the first press of the action button; the second press, once it is true, starts
     * deactivation instead.
     */
    var isConfirmed : Boolean = false

    /** A user/deactivate request is running (the confirm dialog's button is not sent twice). */
    var deactivating : Boolean = false

    /**
     * These four colors are zero until onCreate resolves them, so setSubmitEnabled must not run
     * earlier.
     */
    var enabledButtonColor : Int = 0

    var enabledTextColor : Int = 0

    var disabledButtonColor : Int = 0

    var disabledTextColor : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this returns early, binding stays uninitialized and no listeners are set, so
        // nothing else here may touch binding.
        if (redirectIfNeeded()) return

        // Inflate our XML layout to our binding
        val view = layoutInflater.inflate(2131558442, null, false)

        // Look up a view the layout must contain, failing with its resource name otherwise
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views not kept in a variable are looked up only to check that they exist; a layout
        // lacking any of them fails here with its resource name.
        val actionButton = findRequiredView<BaseButton>(2131361949)
        val imageButton = findRequiredView<ImageButton>(2131362386)
        val loadingRoot = findRequiredView<ConstraintLayout>(2131362697)
        val loadingLayout = LoadingBinding(loadingRoot, loadingRoot)
        findRequiredView<NestedScrollView>(2131362824)
        findRequiredView<RadioButton>(2131362951)
        findRequiredView<RadioButton>(2131362952)
        findRequiredView<RadioButton>(2131362953)
        findRequiredView<RadioButton>(2131362954)
        findRequiredView<RadioButton>(2131362955)
        findRequiredView<RadioButton>(2131362956)
        val optionGroup = findRequiredView<RadioGroup>(2131362971)
        findRequiredView<AppCompatTextView>(2131363436)
        findRequiredView<AppCompatTextView>(2131363641)
        // The inflated root must be a ConstraintLayout, or this cast throws.
        binding = ButtonGroupBinding(view as ConstraintLayout, actionButton, imageButton, loadingLayout, optionGroup, 0)
        setContentView(binding.root)

        // Set our window to be inset properly
        applyWindowInsets(binding.rootLayout)

        // Resolved once and reused on every enable or disable toggle of the action button.
        enabledButtonColor = ContextCompat.getColor(this@DeactivateAccountActivity, R.color.yellow)
        disabledButtonColor = ContextCompat.getColor(this@DeactivateAccountActivity, R.color.gray_v2)
        enabledTextColor = ContextCompat.getColor(this@DeactivateAccountActivity, R.color.text_primary)
        disabledTextColor = ContextCompat.getColor(this@DeactivateAccountActivity, R.color.text_tertiary)

        // register a click listener for our button and image button inside our layout
        binding.imageButton.setOnClickListener(this::onClick)
        // Checking a radio button enables submit but never disables it again, so after the first
        // valid choice the button stays enabled.
        binding.optionGroup.setOnCheckedChangeListener(this::onRadioGroupCheckedChanged)
        binding.actionButton.setOnClickListener(this::onClick)
    }

    /**
     * An unlisted checkedId, including the -1 sent when the group is cleared, falls through and
     * leaves the button as it was.
     */
    private fun onRadioGroupCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            // Enable the button if one of these are checked
            R.id.radio_reason_mistakes,
            R.id.radio_reason_apple_account,
            R.id.radio_reason_friends,
            R.id.radio_reason_safety_concerns,
            R.id.radio_reason_other -> setSubmitEnabled(true)
        }
    }

    /**
     * Enabled and pressed colors are set to the same value, so the button shows no separate
     * pressed tint in either state.
     */
    fun setSubmitEnabled(isEnabled : Boolean){
        // enable or disable the action button and set its colors
        binding.actionButton.isEnabled = isEnabled
        binding.actionButton.isClickable = isEnabled
        if(isEnabled){
            binding.actionButton.setButtonColor(enabledButtonColor)
            binding.actionButton.setButtonPressedColor(enabledButtonColor)
            binding.actionButton.setTextColor(enabledTextColor)
        } else {
            // Disabling also clears the chosen reason, so the user must pick one again before the
            // button is re-enabled.
            binding.optionGroup.clearCheck()
            binding.actionButton.setButtonColor(disabledButtonColor)
            binding.actionButton.setButtonPressedColor(disabledButtonColor)
            binding.actionButton.setTextColor(disabledTextColor)
        }
    }

    /**
     * Both the back image button and the action button share this handler and are told apart by
     * view id.
     */
    private fun onClick(view: View?) {
        when (view?.id!!){
            R.id.back_button_2 -> finish()
            // The first press only switches the screen into its confirmation step; only a second
            // press with isConfirmed already true calls deactivate.
            R.id.action_button -> {
                if(isConfirmed){
                    deactivate()
                } else {
                    isConfirmed = true
                    onContinuePressed()
                }
            }
        }
    }

    /**
     * Hiding the radio group keeps the chosen reason from changing once the confirmation step is
     * shown.
     */
    private fun onContinuePressed() {
        // update the action button for the confirmation step
        binding.actionButton.setBold(true)
        binding.actionButton.text = resources.getString(R.string.deactivate_my_account)
        // hide the radio group
        binding.optionGroup.visibility = View.GONE
    }

    private fun onReviewPressed() {
        finish()
    }

    private fun deactivate() {
        // The loading overlay is shown before the confirmation listener runs, and this class never
        // hides it again.
        binding.loadingLayout.root.visibility = View.VISIBLE
        // the last confirmation (DeactivateAccountClickListener): its Yes sends user/deactivate, No keeps the account
        DeactivateAccountClickListener(this, 1).onClick(binding.actionButton)
    }
}
