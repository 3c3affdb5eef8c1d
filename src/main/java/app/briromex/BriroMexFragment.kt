/*
 * Shows the gifter-level screen and loads the user's wallet for it. onCreateView inflates the
 * layout and checks every required child view, building the binding only when all of them are
 * found. onViewCreated then attaches three click handlers and starts the wallet request.
 * loadWallet hides the title bar content, shows the loading view and sends a GET whose response
 * goes to WalletResponseHandler. Both onViewCreated and loadWallet assert that binding is
 * non-null, so they depend on onCreateView having succeeded first.
 */
package app.briromex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.callbacks2.WalletResponseHandler
import co.renletia.c2live.features.more.briromex.BriroMexInfo
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseTextView
import app.databinding.GiftBinding
import app.databinding.LiveStreamCodeBinding
import app.api.ApiRequest
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import java.util.TreeMap

/**
 * Gifter-level screen; loads the wallet from `rewards/wallet`.
 */
class BriroMexFragment : BaseFragment() {

    /**
     * Assigned only at the end of a fully successful onCreateView; until then it is null.
     */
    @JvmField
    var binding: GiftBinding? = null

    /**
     * Set before the request is sent, so later calls to loadWallet from onViewCreated or the title
     * bar click return early while it stays true; nothing in this class sets it back to false.
     */
    @JvmField
    var walletRequested = false

    /**
     * Read only in onViewCreated, so it must be set before the view is created to change the back
     * button.
     */
    @JvmField
    var compactIcon = false

    /** Opened from the gift panel (ClickDispatcher 13's name for [compactIcon]). */
    var openedFromGift: Boolean
        get() = compactIcon
        set(value) { compactIcon = value }

    @JvmField
    val levelInfo = BriroMexInfo(0)

    init { tabKey = "More/BriroMex_" }

    fun loadWallet() {
        if (walletRequested) return
        walletRequested = true
        (binding!!.titleBar as TitleBarBinding).content.visibility = View.GONE
        (binding!!.loading as LoadingBinding).loadingView.visibility = View.VISIBLE
        ApiRequest(hostContext).sendRequest(
            "rewards/wallet", "GET", "User", TreeMap<String, Any>(),
            WalletResponseHandler(this, 3),
        )
    }

    /**
     * Before each lookup the expected ID is stored in missingId. When a view is absent, the
     * labelled block returns early and the exception after it names that ID; for example, a
     * missing back button leaves missingId holding the back button's ID.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558563, container, false)
        // ID of the first required view that could not be found
        var missingId = 2131361999
        run lookup@{
            // Several views are only checked for presence and are not kept in the binding.
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361999) == null) return@lookup
            missingId = 2131362386
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362386) ?: return@lookup
            missingId = 2131362548
            val headerImage = ViewBindings.findChildViewById<ImageView>(view, 2131362548) ?: return@lookup
            missingId = 2131362553
            if (ViewBindings.findChildViewById<ImageView>(view, 2131362553) == null) return@lookup
            missingId = 2131362693
            val titleBarView = ViewBindings.findChildViewById<View>(view, 2131362693) ?: return@lookup
            val titleBar = TitleBarBinding.bind(titleBarView)
            missingId = 2131362694
            val levelCardView = ViewBindings.findChildViewById<View>(view, 2131362694) ?: return@lookup
            // The level card's children are looked up inside the card view with their own
            // missing-ID tracker. A failure there throws at once with the card's ID rather than
            // leaving the outer block.
            var cardMissingId = 2131362345
            val levelCard = run card@{
                val levelView = ViewBindings.findChildViewById<View>(levelCardView, 2131362345) ?: return@card null
                cardMissingId = 2131362706
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(levelCardView, 2131362706) ?: return@card null
                cardMissingId = 2131362922
                val levelIcon = ViewBindings.findChildViewById<ImageView>(levelCardView, 2131362922) ?: return@card null
                // An unchecked cast: a card root that is not a ConstraintLayout throws
                // ClassCastException here.
                val levelLayout = levelCardView as ConstraintLayout
                cardMissingId = 2131362988
                val levelRow = ViewBindings.findChildViewById<LinearLayout>(levelCardView, 2131362988) ?: return@card null
                cardMissingId = 2131363253
                val titleText = ViewBindings.findChildViewById<AppCompatTextView>(levelCardView, 2131363253) ?: return@card null
                cardMissingId = 2131363464
                val statusText = ViewBindings.findChildViewById<TextView>(levelCardView, 2131363464) ?: return@card null
                cardMissingId = 2131363519
                val levelText = ViewBindings.findChildViewById<BaseTextView>(levelCardView, 2131363519) ?: return@card null
                cardMissingId = 2131363520
                val pointsText = ViewBindings.findChildViewById<AppCompatTextView>(levelCardView, 2131363520) ?: return@card null
                cardMissingId = 2131363591
                val nextLevelText = ViewBindings.findChildViewById<AppCompatTextView>(levelCardView, 2131363591) ?: return@card null
                LiveStreamCodeBinding(
                    levelLayout, levelView, progressBar, levelIcon, levelRow,
                    titleText, statusText, levelText, pointsText, nextLevelText, 11,
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + levelCardView.resources.getResourceName(cardMissingId)
            )
            missingId = 2131362697
            val loadingView = ViewBindings.findChildViewById<View>(view, 2131362697) ?: return@lookup
            val loadingLayout = loadingView as ConstraintLayout
            // The loading root is passed as both binding fields.
            val loading = LoadingBinding(loadingLayout, loadingLayout)
            missingId = 2131362824
            if (ViewBindings.findChildViewById<NestedScrollView>(view, 2131362824) == null) return@lookup
            missingId = 2131363368
            val faqText = ViewBindings.findChildViewById<TextView>(view, 2131363368) ?: return@lookup
            missingId = 2131363415
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363415) == null) return@lookup
            missingId = 2131363418
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363418) == null) return@lookup
            missingId = 2131363419
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363419) == null) return@lookup
            missingId = 2131363641
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363641) == null) return@lookup
            // Reached only when every lookup above succeeded; the inflated root is returned as the
            // fragment's view.
            val root = view as ConstraintLayout
            binding = GiftBinding(root, backButton, headerImage, titleBar, levelCard, loading, faqText, 2)
            return root
        }
        // Reached only through an early return from the lookup block, with missingId naming the
        // first absent view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In compact mode the back button gets a different image, FIT_CENTER scaling and equal
        // padding on all sides.
        if (compactIcon) {
            (binding!!.backButton as ImageButton).scaleType = ImageView.ScaleType.FIT_CENTER
            // 8 dp converted to whole pixels, used for all four padding sides.
            val p = CommonUtils.dpToPxInt(8)
            (binding!!.backButton as ImageButton).setImageResource(2131231255)
            (binding!!.backButton as ImageButton).setPadding(p, p, p, p)
        }
        (binding!!.backButton as ImageButton).setOnClickListener(BriroMexClickHandler(this, 0))
        (binding!!.faqText as TextView).setOnClickListener(BriroMexClickHandler(this, 1))
        (binding!!.titleBar as TitleBarBinding).content.setOnClickListener(BriroMexClickHandler(this, 2))
        // Starts the request as soon as the view exists; a later tap on the title bar content
        // calls loadWallet again, but it returns early while walletRequested is true.
        loadWallet()
    }
}
