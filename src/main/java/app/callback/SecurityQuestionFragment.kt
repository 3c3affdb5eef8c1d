/*
 * Shows a screen with two security questions that requires a non-empty pin code under the "data"
 * argument. onCreateView looks up and binds the layout views by hand. onViewCreated then fills a
 * map of ten questions, attaches listeners, input filters and text watchers, and renders the two
 * chosen questions with a CHANGE suffix. firstQuestionIdx and secondQuestionIdx pick which entries
 * are shown, and getSecurityQuestionIndex returns one of two lazy values that set the submit
 * button's look. The binding exists only between onCreateView and onDestroyView, so every listener
 * that dereferences it must run in that window.
 */
package app.callback

import android.os.Bundle
import android.text.TextUtils
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import app.banner.ActionRunnable
import app.databinding.LiveStreamCodeBinding
import app.databinding.LoadingBinding
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseEditText

class SecurityQuestionFragment : BaseFragment() {
    /**
     * Keys 1 to 10 hold the question texts, filled in onViewCreated; any index read through
     * getValue must stay in that range.
     */
    val questionList = HashMap<Int, String>()
    /**
     * Entries 1 and 6 are shown at first; both indexes are public vars, so other classes can
     * change the chosen questions.
     */
    var firstQuestionIdx = 1
    var secondQuestionIdx = 6
    /**
     * Built by ButtonColorProvider with selectors 0 and 1; each lazy is computed on first access
     * and then cached for this fragment instance.
     */
    private val secondaryQuestionIdx = lazy(ButtonColorProvider(this, 0))
    private val defaultQuestionMode = lazy(ButtonColorProvider(this, 1))
    /**
     * Lets onResume request focus on the first resume only.
     */
    private var isFirstOpen = true

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: LiveStreamCodeBinding? = null

    /**
     * Assigned from the arguments in onViewCreated; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pinCode: String

    companion object {
        // Both answers filled in selects the first lazy value, otherwise the second.
        @JvmStatic
        fun getSecurityQuestionIndex(sqf: SecurityQuestionFragment): Int {
            // Whitespace-only text counts as blank, so answers "x" and "  " still yield
            // defaultQuestionMode; the second field is read only when the first has content.
            val firstAnswer = (sqf.binding!!.etAnswer1 as BaseEditText).text
            val firstBlank = firstAnswer.isNullOrBlank()
            if (!firstBlank) {
                val secondAnswer = (sqf.binding!!.etAnswer2 as BaseEditText).text
                val secondBlank = secondAnswer.isNullOrBlank()
                if (!secondBlank) {
                    return sqf.secondaryQuestionIdx.value
                }
            }
            return sqf.defaultQuestionMode.value
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131558783, container, false)
        // missingId is moved forward before each lookup, so when a required view is absent the
        // exception names exactly the ID that failed.
        var missingId = 2131361945
        val button = ViewBindings.findChildViewById<BaseButton>(root, 2131361945)
        if (button != null) {
            missingId = 2131362225
            val etAnswer1 = ViewBindings.findChildViewById<BaseEditText>(root, 2131362225)
            if (etAnswer1 != null) {
                missingId = 2131362226
                val etAnswer2 = ViewBindings.findChildViewById<BaseEditText>(root, 2131362226)
                if (etAnswer2 != null) {
                    missingId = 2131362386
                    val actionText = ViewBindings.findChildViewById<TextView>(root, 2131362386)
                    if (actionText != null) {
                        missingId = 2131362387
                        // Some views are only checked for presence and never stored in the
                        // binding, yet their absence still stops creation.
                        if (ViewBindings.findChildViewById<TextView>(root, 2131362387) != null) {
                            missingId = 2131362697
                            val loadingView = ViewBindings.findChildViewById<View>(root, 2131362697)
                            if (loadingView != null) {
                                val loadingLayout = loadingView as ConstraintLayout
                                // The included loading layout is its own ConstraintLayout root and
                                // is passed as both LoadingBinding arguments.
                                val loading = LoadingBinding(loadingLayout, loadingLayout)
                                missingId = 2131363572
                                val headerText = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363572)
                                if (headerText != null) {
                                    missingId = 2131363585
                                    val tvSecurityQuestion1 = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363585)
                                    if (tvSecurityQuestion1 != null) {
                                        missingId = 2131363586
                                        val tvSecurityQuestion2 = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363586)
                                        if (tvSecurityQuestion2 != null) {
                                            missingId = 2131363641
                                            if (ViewBindings.findChildViewById<TextView>(root, 2131363641) != null) {
                                                missingId = 2131363649
                                                if (ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363649) != null) {
                                                    missingId = 2131363650
                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363650) != null) {
                                                        missingId = 2131363907
                                                        val group = ViewBindings.findChildViewById<Group>(root, 2131363907)
                                                        if (group != null) {
                                                            // Reached only when every lookup succeeded; the
                                                            // binding is set before the root is returned.
                                                            binding = LiveStreamCodeBinding(root as ConstraintLayout, button, etAnswer1, etAnswer2,
                                                                actionText, loading, headerText, tvSecurityQuestion1, tvSecurityQuestion2, group, 10)
                                                            return root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; the resource name makes the crash message point
        // to the missing view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the old view tree be collected while the fragment instance
        // stays on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume requests focus; later resumes, such as returning from another
        // screen, leave focus as the user left it.
        if (isFirstOpen) {
            isFirstOpen = false
            val hostContext = this.hostContext
            if (hostContext is LiveStreamGemActivity) {
                // The window input mode is changed only when the host is LiveStreamGemActivity;
                // any other host keeps its own setting.
                hostContext.window.setSoftInputMode(53)
            }
            this.setInputFocus(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before anything is wired when the host flag is set, leaving the views without
        // listeners.
        if (this.isHostFlagSet()) {
            return
        }
        val arguments = this.arguments
        if (arguments != null) {
            // A missing "data" key yields an empty string, not null.
            this.pinCode = arguments.getString("data", "")
        }
        // An empty pin code leaves the screen before any question or listener is set up.
        if (TextUtils.isEmpty(this.pinCode)) {
            this.requireActivity().onBackPressed()
            return
        }
        // Filled on every view creation; writing the same keys again just overwrites them.
        this.questionList[1] = "What was the name of your first pet?\n"
        this.questionList[2] = "What is your mother’s maiden name?"
        this.questionList[3] = "What city did your parents meet?"
        this.questionList[4] = "What was the name of the road you grew up on?"
        this.questionList[5] = "What was the name of your first grade teacher?"
        this.questionList[6] = "What was the name of your best friend growing up?"
        this.questionList[7] = "What was the first company that you worked for?"
        this.questionList[8] = "What is your shoe size?"
        this.questionList[9] = "What city were you born in?"
        this.questionList[10] = "What city was your mother born in?"

        (binding!!.root as ConstraintLayout).setOnTouchListener(TouchDispatcher(this, 1))

        (binding!!.actionText as TextView).setOnClickListener(SecurityQuestionClickListener(this, 0))
        (binding!!.etAnswer1 as BaseEditText).onFocusChangeListener = AnswerFocusListener(this, 0)
        (binding!!.etAnswer2 as BaseEditText).onFocusChangeListener = AnswerFocusListener(this, 1)

        // One filter array is shared by both answer fields.
        val inputFilter = arrayOf<InputFilter>(AnswerInputFilter())
        (binding!!.etAnswer1 as BaseEditText).filters = inputFilter
        (binding!!.etAnswer2 as BaseEditText).filters = inputFilter

        (binding!!.etAnswer1 as BaseEditText).addTextChangedListener(SecurityAnswerWatcher(this, 0))
        (binding!!.etAnswer2 as BaseEditText).addTextChangedListener(SecurityAnswerWatcher(this, 1))

        (binding!!.button as BaseButton).setOnClickListener(SecurityQuestionClickListener(this, 1))
        // getValue throws NoSuchElementException when an index has no entry in the map.
        applyLinkChangeText(binding!!.tvSecurityQuestion1 as AppCompatTextView, questionList.getValue(firstQuestionIdx))
        applyLinkChangeText(binding!!.tvSecurityQuestion2 as AppCompatTextView, questionList.getValue(secondQuestionIdx))

        (binding!!.etAnswer1 as BaseEditText).initInput()
        (binding!!.etAnswer2 as BaseEditText).initInput()

        // The root view's window insets are handled by ContentInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root as ConstraintLayout, ContentInsetsListener(this))
    }

    /**
     * true focuses the first answer and posts an ActionRunnable to it, so that runnable runs on a
     * later pass of the UI thread's message queue; false clears focus from both answers, moves it
     * to the root and hides the soft keyboard.
     */
    fun setInputFocus(focus: Boolean) {
        if (focus) {
            (binding!!.etAnswer1 as BaseEditText).requestFocus()
            val runnable = ActionRunnable(this, 4)
            (binding!!.etAnswer1 as BaseEditText).post(runnable)
        } else {
            (binding!!.etAnswer1 as BaseEditText).clearFocus()
            (binding!!.etAnswer2 as BaseEditText).clearFocus()
            (binding!!.root as ConstraintLayout).requestFocus()
            // The first answer's window token is used to hide the keyboard, since both fields
            // share the same window.
            val context = this.requireContext()
            val str = "input_method"
            val imm = context.getSystemService(str) as InputMethodManager?
            imm?.hideSoftInputFromWindow((binding!!.etAnswer1 as BaseEditText).windowToken, 0)
        }
    }

    fun applyLinkChangeText(view: TextView, text: String) {
        // Example: "What is your shoe size?" becomes "What is your shoe size? CHANGE". startIdx
        // lands on the space before CHANGE and endIdx is startIdx + 7, so every span covers "
        // CHANGE" with its leading space.
        val builder = SpannableStringBuilder("$text CHANGE")
        val startIdx = builder.indexOf(" CHANGE")
        val endIdx = startIdx + "CHANGE".length + 1
        val typefaceSpan = TypefaceSpan("sans-serif-medium")
        builder.setSpan(typefaceSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val relativeSizeSpan = RelativeSizeSpan(0.75f)
        builder.setSpan(relativeSizeSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only the QuestionLinkSpan is inclusive at both ends; the typeface and size spans are
        // exclusive.
        builder.setSpan(QuestionLinkSpan(this, view), startIdx, endIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // A TextView delivers no taps to clickable spans unless a movement method like this one is
        // set.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = builder
    }
}
