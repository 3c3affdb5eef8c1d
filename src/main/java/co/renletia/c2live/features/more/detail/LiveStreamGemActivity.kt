/*
 * Shows the user's gem wallet screen (photo, list of cash-out levels and controls) and loads
 * wallet data from the API when the screen is created and on each later resume. Clicks go to
 * listener objects that get this activity plus an index, and API callbacks get the activity back
 * so they can call the dialog helpers here. The loading and checkedCashOut flags gate refreshGems,
 * so no wallet request is sent while either is set. Nothing in this class resets them.
 */
package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import actions.DialogButtonAction
import app.api.ApiRequest
import session.AppContext
import callback.DialogActionListener
import app.callback.DialogCallback
import callback.GemsCashoutAdapter
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseButton
import app.databinding.GemsActivityBinding as StreamItemBinding
import app.image.ImageLoader
import app.ui.DialogBuilder
import app.ui.DialogManager as GlobalDialogs

@StabilityInferred(parameters = 0)
class LiveStreamGemActivity : AccessGuardActivity() {
    /**
     * Set by refreshGems before a wallet request. This class never clears it, so further refreshes
     * are skipped until other code resets it.
     */
    var loading = false
    lateinit var binding: StreamItemBinding
    /**
     * Evaluated once when the activity is constructed, so a later reassignment of
     * AppContext.profile is not seen here.
     */
    val profile: Profile = AppContext.profile
    var pendingQuery = ""
    /**
     * Starts true so that the first onPostResume after onCreate, which has already refreshed, does
     * not fetch the wallet a second time.
     */
    var skipNextResume = true
    var checkedCashOut = false

    override fun getDefaultValue() = R.id.tv_create_pin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves the lateinit binding unassigned, so any later method that reads
        // binding on this instance would throw UninitializedPropertyAccessException.
        if (redirectIfNeeded()) return
        binding = StreamItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets(binding.rootLayout)
        ImageLoader.loadRoundedLarge(host, binding.ivMe, profile.user.photoUrl)
        // An empty level list hides the list and its caption. Otherwise the list gets a vertical
        // layout manager and an adapter over the levels.
        if (profile.gemsCashoutLevels.isEmpty()) {
            binding.footerView.visibility = View.GONE
            binding.timeText.visibility = View.GONE
        } else {
            binding.footerView.layoutManager = LinearLayoutManager(host)
            binding.footerView.adapter = GemsCashoutAdapter(profile.gemsCashoutLevels)
        }
        // Status 1 hides the progress, input and level sections together, overriding any
        // visibility set just above.
        if (profile.cashoutStatus == 1) {
            binding.countText.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
            binding.titleText.visibility = View.GONE
            binding.subtitleText.visibility = View.GONE
            binding.nameInput.visibility = View.GONE
            binding.timeText.visibility = View.GONE
            binding.footerView.visibility = View.GONE
            binding.bottomView.visibility = View.GONE
        }
        // The listener class and the index together pick the action, since both listener classes
        // reuse indices 0 and 1.
        binding.actionButton.setOnClickListener(GemScreenClickListener(this, 0))
        binding.countText.setOnClickListener(GemActionClickListener(this, 0))
        binding.nameInput.setOnClickListener(GemScreenClickListener(this, 1))
        binding.gradientView.setOnClickListener(GemActionClickListener(this, 1))
        binding.footerView.addItemDecoration(GemDividerDecoration(this))
        binding.statusIcon.content.setOnClickListener(GemActionClickListener(this, 2))
        refreshGems()
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingQuery = ""
    }

    /**
     * Runs after every resume. The flag skips only the first call, so coming back from another
     * screen reloads the wallet.
     */
    override fun onPostResume() {
        super.onPostResume()
        // While a login is needed, nothing refreshes and skipNextResume stays as it is for the
        // next resume.
        if (needsLogin) return
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        refreshGems()
    }

    fun checkCanCashOut(source: Int) {
        // The spinner is shown before the request. CanCashOutCallback gets this activity and the
        // caller's source index.
        binding.statusBadge.loadingLayout.setVisibility(View.VISIBLE)
        ApiRequest(host).sendRequest("bank/can_cash_out", "POST", "User", null, CanCashOutCallback(this, source))
    }

    fun refreshGems() {
        // Skips the request when a wallet load is already flagged or a cash-out check has been
        // recorded.
        if (loading || checkedCashOut) return
        if (loading) return
        loading = true
        binding.statusBadge.loadingLayout.setVisibility(View.VISIBLE)
        ApiRequest(this).getWallet(GemsRequestCallback(this, 1))
    }

    internal fun showTransactionInProgressDialog() {
        val builder = DialogBuilder(host)
        builder.headerText = "Transaction In Progress"
        builder.titleText = "You can only cash out your gems once every 24 hours"
        builder.setPositiveButtonWithColor("OK", DialogButtonAction(7))
        val dialog = builder.create()
        GlobalDialogs.instance.showDialog(dialog)
    }

    internal fun showNotEnoughGemsDialog() {
        // Worked example: with no levels the goal falls back to 80000, so a wallet of 30000 shows
        // 50000 more gems. Otherwise the first level's gems is the goal.
        val goal: GemsCashoutLevels? = profile.gemsCashoutLevels.firstOrNull()
        val goalGems = goal?.gems ?: 80000L
        val walletGems = profile.walletGems
        val builder = DialogBuilder(host)
        builder.headerText = "Not Enough Gems"
        builder.titleText = "You need ${CommonUtils.formatCountLong(goalGems - walletGems)} more gems to cash out"
        builder.setPositiveButtonWithColor("OK", DialogButtonAction(4))
        val dialog = builder.create()
        GlobalDialogs.instance.showDialog(dialog)
    }

    internal fun showCashOutOptionsDialog() {
        val builder = DialogBuilder(host)
        builder.layoutId = 2131558538
        builder.widthRatio = 0.8f
        val dialog = builder.create()
        // A null result from create() becomes a null contentView through the safe call, so the
        // dialog is never shown in that case.
        val contentView = dialog?.contentView
        // The dialog is only shown when its custom layout was inflated
        if (contentView != null) {
            val firstOption = contentView.findViewById<BaseButton>(2131361989)
            val secondOption = contentView.findViewById<BaseButton>(2131361996)
            val cancelButton = contentView.findViewById<BaseButton>(2131361942)
            firstOption.setOnClickListener(CashOutOptionClickListener(dialog, this, 0))
            secondOption.setOnClickListener(CashOutOptionClickListener(dialog, this, 1))
            cancelButton.setOnClickListener(DialogCallback(dialog, 5))
            GlobalDialogs.instance.showDialog(dialog)
        }
    }

    internal fun showCashOutInputDialog(source: Int) {
        val builder = DialogBuilder(host)
        builder.titleText = getString(2131951862)
        builder.messageTextSize = 18
        builder.setPositiveButtonWithColor(getString(2131951719))
        builder.setNegativeButtonWithColor(getString(2131951709))
        // Typed input goes to PinCodeCallback, which is built with this activity and the same
        // source index passed in here.
        builder.setInput(PinCodeCallback(this, source), 0, 20)
        val dialog = builder.create()
        GlobalDialogs.instance.showDialog(dialog)
    }

    internal fun showCashOutNoticeDialog() {
        val builder = DialogBuilder(host)
        builder.headerText = getString(2131951991)
        builder.titleText = getString(2131951990)
        // Only the positive button routes back through this activity, with code 3. The negative
        // button uses a plain DialogButtonAction.
        builder.setPositiveButtonWithColor(getString(2131951989), DialogActionListener(this, 3))
        builder.setNegativeButtonWithColor(getString(2131951988), DialogButtonAction(5))
        val dialog = builder.create()
        GlobalDialogs.instance.showDialog(dialog)
    }
}
