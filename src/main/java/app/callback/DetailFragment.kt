package app.callback

import android.os.Bundle
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.ApiRequest
import app.banner.ActionRunnable
import app.banner.BannerClickListener
import app.callbacks.TextInputWatcher
import app.databinding.CashOutBinding
import app.ui.DialogBuilder
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.utility.CommonUtils
import session.AppContext
import java.util.Locale
import java.util.TreeMap

/**
 * Gems cash-out screen, opened by the gems screen (LiveStreamGemActivity) once `bank/can_cash_out`
 * allowed it: the user picks one of the profile's cash-out levels, enters the PayPal e-mail and
 * cashes out (`bank/cash_out`; the reply is handled by SwitchCallback(0) / SwitchingResponseCallback(0)).
 */
class DetailFragment : BaseFragment() {
    var binding: CashOutBinding? = null
    val profile: Profile = AppContext.profile
    val cashoutLevels = ArrayList<GemsCashoutLevels>()
    var selectedLevel: GemsCashoutLevels? = null
    val enabledColor = lazy(ButtonColorProvider(this, 0))
    val disabledColor = lazy(ButtonColorProvider(this, 1))

    /** A level the wallet can pay is picked. */
    val isSubmitAllowed: Boolean
        get() = selectedLevel?.isEnabled == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = CashOutBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isHostFlagSet()) return
        val b = binding!!
        b.root.setOnTouchListener(TouchDispatcher(this, 0))
        b.backButton.setOnClickListener(ClickDispatcher(this, 1))

        cashoutLevels.clear()
        for (level in profile.gemsCashoutLevels) {
            val copy = level.copy(isSelected = false, isEnabled = profile.walletGems >= level.gems)
            cashoutLevels.add(copy)
        }
        bindLevels()

        val smallest = cashoutLevels.minByOrNull { it.gems }
        if (cashoutLevels.none { it.isEnabled }) {
            b.groupContent.visibility = View.GONE
            b.textMessage.visibility = View.VISIBLE
            b.textMessage.text = String.format(
                Locale.US, "You need at least %s gems to cash out.",
                CommonUtils.formatCountLong(smallest?.gems ?: 80_000L)
            )
        } else {
            b.groupContent.visibility = View.VISIBLE
            b.textMessage.visibility = View.GONE
        }
        b.textNotice.visibility = View.VISIBLE
        b.textNotice.text = "Cash outs are paid to your PayPal account."

        b.editText.initInput()
        b.editText.addTextChangedListener(TextInputWatcher(this, 2))
        b.buttonCashout.setButtonPressed_NonPressedSameColor(disabledColor.value)
        b.buttonCashout.setOnClickListener { submit() }
        b.editText.requestFocus()
        b.editText.post(ActionRunnable(this, 3))
    }

    /** One row per cash-out level; a row the wallet cannot pay is dimmed and not selectable. */
    fun bindLevels() {
        val b = binding ?: return
        b.levelList.removeAllViews()
        for (level in cashoutLevels) {
            val row = TextView(hostContext)
            row.layoutParams = LinearLayout.LayoutParams(-1, CommonUtils.dpToPxInt(48))
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(CommonUtils.dpToPxInt(16), 0, CommonUtils.dpToPxInt(16), 0)
            row.textSize = 16f
            row.text = String.format(Locale.US, "%s gems  →  $%d", CommonUtils.formatCountLong(level.gems), level.amount)
            row.isEnabled = level.isEnabled
            row.alpha = if (level.isEnabled) 1f else 0.4f
            row.setTextColor(ContextCompat.getColor(hostContext, R.color.text_primary))
            if (level.isSelected) {
                row.setBackgroundColor(enabledColor.value)
            }
            row.setOnClickListener {
                if (!level.isEnabled) return@setOnClickListener
                for (item in cashoutLevels) item.isSelected = false
                level.isSelected = true
                selectedLevel = level
                bindLevels()
                updateSubmitButton()
            }
            b.levelList.addView(row)
        }
    }

    fun updateSubmitButton() {
        val b = binding ?: return
        val hasEmail = b.editText.text?.isNotEmpty() == true
        b.buttonCashout.setButtonPressed_NonPressedSameColor(
            if (hasEmail && isSubmitAllowed) enabledColor.value else disabledColor.value
        )
    }

    /** Sends `bank/cash_out` for the picked level to the entered PayPal e-mail. */
    fun submit() {
        val b = binding ?: return
        if (b.loadingLayout.progressView.visibility == View.VISIBLE) return
        val level = selectedLevel
        if (level == null || !isSubmitAllowed) {
            DialogManager.getInstance().showMessage(hostContext, "Please choose a cash out amount.", null)
            return
        }
        val email = b.editText.text?.toString()?.trim().orEmpty()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            DialogManager.getInstance().showMessage(hostContext, "Please enter a valid PayPal e-mail.", null)
            return
        }
        CommonUtils.hideKeyboardFromView(hostContext, b.editText)
        b.buttonCashout.visibility = View.INVISIBLE
        b.loadingLayout.progressView.visibility = View.VISIBLE
        val params = TreeMap<String, Any>()
        params["gems"] = level.gems
        params["amount"] = level.amount
        params["email"] = email
        val host = activity
        if (host is LiveStreamGemActivity) {
            params["pin_code"] = host.pendingQuery
        }
        ApiRequest(hostContext).sendRequest("bank/cash_out", "POST", "User", params, SwitchCallback(0, this, level))
    }

    /** Confirmation after a successful cash out; its button closes the screen (BannerClickListener kind 1). */
    fun showCashOutSuccess() {
        val dialog = DialogBuilder(hostContext).apply {
            layoutId = R.layout.frame_notify
        }.create() ?: return
        dialog.contentView?.let { view ->
            val body = view.findViewById<View>(2131363283) as TextView
            body.text = "Your cash out request was sent. You will receive the payment to your PayPal account."
            val ok = view.findViewById<View>(2131361981) as TextView
            ok.text = "OK"
            ok.setOnClickListener(BannerClickListener(1, dialog, this))
            view.findViewById<View>(2131361977)?.visibility = View.GONE
        }
        DialogManager.getInstance().showDialog(dialog)
    }
}
