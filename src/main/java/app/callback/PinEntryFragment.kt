/*
 * Shows a two-entry PIN creation screen made of six digit cells over one EditText. onCreateView
 * builds the binding by looking up each required child, and onViewCreated attaches listeners that
 * all receive this fragment. PinClickListener, PinKeyListener and the dialog listeners then read
 * and write its pinCode and firstPin and call back into its helpers. binding is non-null only
 * between onCreateView and onDestroyView, and every helper dereferences it with !!. So those
 * helpers must only run while the view exists.
 */
package app.callback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.banner.ActionRunnable as PendingTask
import app.databinding.OverlayBinding
import app.ui.DialogBuilder
import app.ui.DialogManager as GlobalDialogs
import app.callbacks.TextInputWatcher
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BubbleTextView

class PinEntryFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    var binding: OverlayBinding? = null
    var pinCode: String = ""
    /**
     * Filled by PinClickListener on the first submit and compared against pinCode on the second.
     */
    var firstPin: String = ""
    val maskChar: String = "●"
    /**
     * Makes onResume's keyboard setup and focus run only on the first resume of this instance.
     */
    var needsFocus = true

    /**
     * Blanks all six digit cells. It needs a live binding.
     */
    fun clearDots() {
        val b = binding!!
        (b.iconView as BubbleTextView).text = ""
        (b.actionView as BubbleTextView).text = ""
        (b.leftPanel as BubbleTextView).text = ""
        (b.dividerView as BubbleTextView).text = ""
        (b.footerView as BubbleTextView).text = ""
        (b.rightPanel as BubbleTextView).text = ""
    }

    /**
     * Builds a dialog from the frame_notify layout, and both buttons get a PinDialogClickListener
     * for the same dialog, with action 0 or 1. Nothing is shown when create() returns null or the
     * dialog has no contentView.
     */
    fun showConfirmDialog() {
        val dialog = DialogBuilder(hostContext).apply {
            layoutId = R.layout.frame_notify
        }.create()

        if (dialog != null) {
            dialog.contentView?.let { view ->

                val tvBody = view.findViewById<View>(2131363283) as TextView
                tvBody.text = getString(2131952601)

                val tvButton1 =
                    view.findViewById<View>(2131361981) as TextView
                tvButton1.text = "Continue PIN Code"
                tvButton1.setOnClickListener(PinDialogClickListener(dialog, this, 0))

                val tvButton2 =
                    view.findViewById<View>(2131361977) as TextView
                tvButton2.text = "Cancel PIN Code"

                tvButton2.setOnClickListener(PinDialogClickListener(dialog, this, 1))

                // Display goes through the shared dialog manager rather than dialog.show().
                GlobalDialogs.getInstance().showDialog(dialog)
            }
        }
    }

    /**
     * Focuses the PIN EditText and then posts PendingTask(this, 5) to its message queue. That task
     * runs on the UI thread after the current message, so after the focus request is handled.
     */
    fun focusPinInput() {
        val b = binding!!
        (b.badgeView as AppCompatEditText).requestFocus()
        (b.badgeView as AppCompatEditText).post(PendingTask(this, 5))
    }

    /**
     * Inflates without attaching to the container, then looks up each required child in a fixed
     * order. The first one missing ends the chain and throws. Three ids are only checked for
     * presence and are not passed into OverlayBinding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558613, container, false)
        // id holds the view being looked up, so a missing one can be reported
        var id = 2131361945
        val button = ViewBindings.findChildViewById<BaseButton>(view, 2131361945)
        if (button != null) {
            id = 2131362221
            val pinInput = ViewBindings.findChildViewById<AppCompatEditText>(view, 2131362221)
            if (pinInput != null) {
                id = 2131362386
                val cancelLabel = ViewBindings.findChildViewById<TextView>(view, 2131362386)
                if (cancelLabel != null) {
                    id = 2131362387
                    if (ViewBindings.findChildViewById<TextView>(view, 2131362387) != null) {
                        id = 2131362876
                        val digit1 = ViewBindings.findChildViewById<BubbleTextView>(view, 2131362876)
                        if (digit1 != null) {
                            id = 2131362877
                            val digit2 = ViewBindings.findChildViewById<BubbleTextView>(view, 2131362877)
                            if (digit2 != null) {
                                id = 2131362878
                                val digit3 = ViewBindings.findChildViewById<BubbleTextView>(view, 2131362878)
                                if (digit3 != null) {
                                    id = 2131362879
                                    val digit4 = ViewBindings.findChildViewById<BubbleTextView>(view, 2131362879)
                                    if (digit4 != null) {
                                        id = 2131362880
                                        val digit5 = ViewBindings.findChildViewById<BubbleTextView>(view, 2131362880)
                                        if (digit5 != null) {
                                            id = 2131362881
                                            val digit6 = ViewBindings.findChildViewById<BubbleTextView>(view, 2131362881)
                                            if (digit6 != null) {
                                                id = 2131363531
                                                val firstLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363531)
                                                if (firstLabel != null) {
                                                    id = 2131363537
                                                    val secondLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363537)
                                                    if (secondLabel != null) {
                                                        id = 2131363572
                                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363572) != null) {
                                                            id = 2131363641
                                                            if (ViewBindings.findChildViewById<TextView>(view, 2131363641) != null) {
                                                                val layout = view as ConstraintLayout
                                                                binding = OverlayBinding(
                                                                    layout, button, pinInput, cancelLabel,
                                                                    digit1, digit2, digit3, digit4, digit5, digit6,
                                                                    firstLabel, secondLabel
                                                                )
                                                                return layout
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
        }
        // id still holds the last id looked up. If the third digit cell is missing, id is
        // 2131362878 and the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy, and later helper calls would
        // fail on binding!!.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first, so later resumes skip this block.
        if (needsFocus) {
            needsFocus = false
            (context as? LiveStreamGemActivity)?.apply {
                // The soft-input mode is changed only when the host is a LiveStreamGemActivity.
                window.setSoftInputMode(37)
            }
            focusPinInput()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isHostFlagSet() is true, no listeners are attached at all.
        if (isHostFlagSet()) return
        val b = binding!!
        (b.rootView as ConstraintLayout).setOnTouchListener(TouchDispatcher(this, 2))
        (b.labelView as TextView).setOnClickListener(PinClickListener(this, 0))
        (b.badgeView as AppCompatEditText).setOnClickListener(PinClickListener(this, 1))
        (b.badgeView as AppCompatEditText).addTextChangedListener(TextInputWatcher(this, 3))
        (b.badgeView as AppCompatEditText).setOnKeyListener(PinKeyListener(this))
        (b.avatarView as BaseButton).setOnClickListener(PinClickListener(this, 2))
    }
}
