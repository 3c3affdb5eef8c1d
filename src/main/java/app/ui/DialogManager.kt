package app.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.actions.DialogActionListener
import app.banner.BannerClickListener
import app.callback.DialogCallback

import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BaseTextView

class DialogManager {

    @JvmField var currentDialog: BuilderDialogFragment? = null
    var customDialog: BuilderDialogFragment? = null

    companion object {
        @JvmField
        var instance: DialogManager = DialogManager()

        @JvmStatic
        fun getInstance(): DialogManager = instance
    }

    fun showConfirmDialog(
        context: BaseActivity, message: String, title: String, listener: DialogInterface.OnClickListener?
    ) {
        if (message.trim().isEmpty() || title.isEmpty()) return

        val builder = DialogBuilder(context)
        builder.headerText = message
        builder.titleText = title
        builder.setPositiveButtonWithColor(context.getString(R.string.no), null, R.color.colorRed)
        builder.setNegativeButtonWithColor(context.getString(R.string.yes), listener, R.color.colorPrimaryDark)
        builder.dismissListener = null
        currentDialog = builder.create()
        showDialog(currentDialog)
    }

    fun showMessage(context: Context?, message: String?, listener: DialogInterface.OnClickListener? = null) {
        if (context == null || message == null || message.isEmpty()) return

        val builder = DialogBuilder(context)
        builder.titleText = message
        builder.setPositiveButtonWithColor("OK", listener)
        builder.dismissListener = null
        currentDialog = builder.create()
        showDialog(currentDialog)
    }

    fun showChoiceDialog(
        context: Context, message: String?, posButtonText: String,
        listener: DialogInterface.OnClickListener?, negButtonText: String = "CANCEL",
        negativeListener: DialogInterface.OnClickListener? = null
    ) {
        if (message == null || message.isEmpty()) return

        val builder = DialogBuilder(context)
        builder.titleText = message
        builder.setPositiveButtonWithColor(posButtonText, listener)
        builder.setNegativeButtonWithColor(negButtonText, negativeListener)
        builder.dismissListener = null
        currentDialog = builder.create()
        showDialog(currentDialog)
    }

    fun showSettingsDialog(context: Context) {
        showSettingsPrompt(context, context.getString(R.string.access_settings), DialogDismissListener(context, 1))
    }

    fun showBlockedMessage(context: Context?, isBlocking: Boolean) {
        if (isBlocking) {
            showMessage(context, "You are currently blocking this user", null)
        } else {
            showMessage(context, "You have been blocked by this user", null)
        }
    }

    /** Tapping the "made you a mod" banner: tells the user what the new role is. */
    fun showFeedback(context: Context?) {
        showMessage(context, "You are now a moderator of this live stream", null)
    }

    fun showSettingsPrompt(context: Context, message: String?, posListener: DialogInterface.OnClickListener) {
        dismissCurrentDialog()
        if (message == null || message.isEmpty()) return

        val builder = DialogBuilder(context)
        builder.titleText = message
        builder.setPositiveButtonWithColor("SETTINGS", posListener)
        builder.setNegativeButtonWithColor("CANCEL", null)
        currentDialog = builder.create()
        showDialog(currentDialog)
    }

    fun showTwoChoiceDialog(
        context: Context, header: String?, content: String?, posButtonText: String,
        listener: DialogInterface.OnClickListener?, negButtonText: String = "CANCEL",
        negativeListener: DialogInterface.OnClickListener? = null
    ) {
        if (header == null || header.isEmpty() || content == null || content.isEmpty()) return

        val builder = DialogBuilder(context)
        builder.headerText = header
        builder.titleText = content
        builder.setPositiveButtonWithColor(posButtonText, listener)
        builder.setNegativeButtonWithColor(negButtonText, negativeListener)
        builder.dismissListener = null
        currentDialog = builder.create()
        showDialog(currentDialog)
    }

    fun showOkDialog(context: Context, header: String?, content: String?) {
        if (header == null || header.isEmpty() || content == null || content.isEmpty()) return

        val builder = DialogBuilder(context)
        builder.headerText = header
        builder.titleText = content
        builder.setPositiveButtonWithColor("OK", null)
        builder.dismissListener = null
        currentDialog = builder.create()
        showDialog(currentDialog)
    }

    fun dismissCurrentDialog() {
        try {
            if (isCurrentDialogShowing() && currentDialog != null) {
                currentDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            currentDialog = null
        }
    }

    fun dismissCustomDialog() {
        try {
            customDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            customDialog = null
        }
    }

    fun showRetryDialog(context: Context) {
        dismissCurrentDialog()
        val builder = DialogBuilder(context)
        builder.titleText = context.getString(R.string.data_refresh_request)
        val positive = context.getString(R.string.refresh_now)
        val negative = context.getString(R.string.cancel)
        builder.setPositiveButtonWithColor(positive, DialogActionListener(1, this, context), 2131100577)
        builder.setNegativeButtonWithColor(negative, DialogCallback(this, 2), R.color.colorPrimaryDark)
        currentDialog = builder.create()
        showDialog(currentDialog)
    }

    fun showBlockDialog(context: Context) {
        dismissCurrentDialog()
        val builder = DialogBuilder(context)
        builder.layoutId = R.layout.dialog_block_account
        builder.cancelable = true
        val dialog = builder.create()

        val view = dialog?.contentView
        if (dialog != null && view != null) {
            val blockButton = view.findViewById<BaseButton>(R.id.posBtn)
            val cancelButton = view.findViewById<BaseButton>(R.id.negBtn)
            val reportText = view.findViewById<AppCompatTextView>(R.id.txtReport)

            blockButton.setOnClickListener(BannerClickListener(6, context, this))
            cancelButton.setOnClickListener(DialogClickListener(this, 1))
            reportText.setOnClickListener(DialogClickListener(this, 2))

            showDialog(dialog)
        }
    }

    fun showRankDialog(context: Context, rank: Int) {
        dismissCurrentDialog()
        val builder = DialogBuilder(context)
        builder.layoutId = R.layout.dialog_rank
        builder.cornerRadius = 0F
        builder.widthRatio = 0.7f
        builder.cancelable = true
        val dialog = builder.create()

        val view = dialog?.contentView
        if (dialog != null && view != null) {
            val okButton = view.findViewById<AppCompatTextView>(R.id.okBtn)
            val closeIcon = view.findViewById<AppCompatImageView>(R.id.closeIcon)
            val rankIcon = view.findViewById<AppCompatImageView>(R.id.rankIcon)
            val rankText = view.findViewById<AppCompatTextView>(R.id.txt_rank)

            okButton.setOnClickListener(DialogClickListener(this, 5))
            closeIcon.setOnClickListener(DialogClickListener(this, 6))

            val iconRes = when (rank) {
                1 -> R.drawable.ic_pink_diamond
                2 -> R.drawable.ic_black_diamond
                3 -> R.drawable.ic_golden_diamond
                4 -> R.drawable.ic_silver_diamond
                5 -> R.drawable.ic_bronze_diamond
                else -> 0
            }
            rankIcon.setImageResource(iconRes)

            val rankName = when (rank) {
                1 -> "Diamond"
                2 -> "Black"
                3 -> "Gold"
                4 -> "Silver"
                5 -> "Bronze"
                else -> ""
            }
            rankText.text = context.getString(R.string.access_rank, rankName)

            showDialog(dialog)
        }
    }

    fun isCurrentDialogShowing(): Boolean {
        return currentDialog != null &&
                currentDialog!!.fragmentManager != null &&
                (currentDialog!!.fragmentManager!!.findFragmentByTag("Dialog") as? BuilderDialogFragment)?.showsDialog == true
    }

    fun showDialog(fragment: BuilderDialogFragment?) {
        if (fragment == null) return
        currentDialog = fragment

        try {
            val context = fragment.builder?.context
            fragment.show((context as AppCompatActivity).supportFragmentManager, "Dialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showGiftPurchase(
        context: Context, selectedSpecialGift: LiveStreamSpecialGift, gemBalanceText: String,
        onPurchaseItem: Function2<*, *, *>
    ) {
        dismissCurrentDialog()
        dismissCustomDialog()
        val builder = DialogBuilder(context)
        builder.layoutId = R.layout.fragment_delete_item
        builder.cornerRadius = 0F
        builder.widthRatio = 0.7f
        builder.cancelable = true
        val dialog = builder.create()

        val contentView = dialog?.contentView
        if (dialog != null && contentView != null) {
            val amountEditText = contentView.findViewById<BaseEditText>(R.id.amount)
            val gemsLabelView = contentView.findViewById<BaseTextView>(R.id.gems)
            val balanceView = contentView.findViewById<BaseTextView>(R.id.currentBalance)
            val sendButton = contentView.findViewById<BaseButton>(R.id.posBtn)
            val closeButton = contentView.findViewById<AppCompatImageView>(R.id.closeIcon)
            val giftIconView = contentView.findViewById<AppCompatImageView>(R.id.rankIcon)
            val progressBar = contentView.findViewById<BaseProgressBar>(R.id.progressBar)

            sendButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            progressBar.visibility = View.GONE
            closeButton.visibility = View.VISIBLE
            dialog.setCancelable(true)

            UserSession.getInstance().session

            val iconRes = when {
                LiveStreamGiftStore.isLoveBomb100k(selectedSpecialGift) -> R.drawable.effect_gift_8_love_bomb
                LiveStreamGiftStore.isLoveBomb500k(selectedSpecialGift) -> R.drawable.effect_gift_10_love_bomb
                LiveStreamGiftStore.isLoveBomb1m(selectedSpecialGift) -> R.drawable.effect_gift_9_love_bomb
                LiveStreamGiftStore.isMultiplier2x(selectedSpecialGift) -> R.drawable.effect_gift_5_multiplier
                LiveStreamGiftStore.isMultiplier5x(selectedSpecialGift) -> R.drawable.effect_gift_11_multiplier
                LiveStreamGiftStore.isSpotlightGift(selectedSpecialGift) -> R.drawable.effect_gift_12_spotlight
                else -> null
            }

            val gemAmount = selectedSpecialGift.gems2
            val gemText = if (gemAmount == 1L) "1 Gem" else "${CommonUtils.formatCountLong(gemAmount)} Gems"
            gemsLabelView.text = gemText
            iconRes?.let { giftIconView.setImageResource(it) }
            balanceView.text = context.getString(R.string.current_balance, gemBalanceText)

            closeButton.setOnClickListener(DialogCallback(dialog, 4))
            amountEditText.onFocusChangeListener = EditTextFocusListener(amountEditText, context)
            amountEditText.setOnEditorActionListener(HideKeyboardOnDoneListener(context))
            amountEditText.addTextChangedListener(GemAmountWatcher(selectedSpecialGift, gemsLabelView, sendButton))

            sendButton.setOnClickListener(
                SubmitClickListener(
                    sendButton,
                    context,
                    progressBar,
                    closeButton,
                    dialog,
                    amountEditText,
                    onPurchaseItem
                )
            )

            customDialog = dialog

            try {
                val context = dialog.builder?.context
                dialog.show((context as AppCompatActivity).supportFragmentManager, "CustomDialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showErrorCode(context: Context?, statusCode: Int, message: String?) {
        when (statusCode) {
            // These codes show no dialog
            1000, 1001 -> {}
            -1001, 9999 -> showMessage(context, "Please check your connection and try again", null)
            100000 -> {
                showMessage(context, "An unknown error has occurred. Please try again later.", null)
            }

            else -> showMessage(context, message, null)
        }
    }

    fun showConnectionError(context: Context) {
        showErrorCode(context, 9999, "Please check your connection and try again")
    }

    fun showErrorMessage(context: Context, message: String?) {
        dismissCurrentDialog()
        val builder = DialogBuilder(context)
        builder.headerText = context.getString(R.string.ohh_noo)
        builder.titleText = if (message == null || message.isEmpty()) context.getString(R.string.catchup_session_request) else message
        builder.setPositiveButtonWithColor(context.getString(R.string.btn_done), null)
        val dialog = builder.create()
        currentDialog = dialog
        if (dialog != null && dialog.contentView != null) {
            showDialog(dialog)
        }
    }

    fun showPlainMessage(context: Context?, message: String?) {
        showMessage(context, message, null)
    }

    fun showMessageWithListener(context: Context?, message: String?, listener: DialogInterface.OnClickListener?) {
        showMessage(context, message, listener)
    }

    /** Same as [showMessage]; [listener] runs when the dialog's button is pressed. */
    fun showMessage(context: Context?, message: String?, listener: () -> Unit) {
        showMessage(context, message, DialogInterface.OnClickListener { _, _ -> listener() })
    }

    fun showMessageWithListener(context: Context?, message: String?, listener: () -> Unit) {
        showMessage(context, message, listener)
    }
}
