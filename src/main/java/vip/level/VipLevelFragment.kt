/*
 * Shows the VIP level screen: it builds its view binding by hand, wires its buttons to
 * VipClickListener and asks BankHelper for rewards wallet data under its tab key. onCreateView
 * checks each required view and fails with the resource name of the first one missing, and the
 * binding it stores lives until onDestroyView clears it. onViewCreated registers a
 * VipDeferredAction as progress callback and a ResponseHandler as response callback before the
 * wallet request. toggleViews undoes the loading state that the deferred action sets.
 * formatLevelTitle builds the subtitle from the coins still needed and the next level's name.
 */
package vip.level

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.callbacks.ResponseHandler
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import app.databinding.FrameData2
import session.ProfileStore
import app.databinding.LiveStreamCodeBinding
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.viplevel.VipLevelInfo
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.FragmentNavigator2
import co.renletia.c2live.views.BaseButton
import java.text.NumberFormat
import java.util.Locale

class VipLevelFragment : BaseFragment() {

    /**
     * Set only by onCreateView and cleared in onDestroyView; any binding!! use outside that
     * window, including in toggleViews and VipDeferredAction, throws NullPointerException.
     */
    var binding: LiveStreamCodeBinding? = null
    /**
     * Passed as the ladder's "ID" argument, with levelId passed as "data", when VipClickListener
     * opens the VIP ladder.
     */
    var userId: String? = ""
    var levelId = 0
    /**
     * Read from ProfileStore once, when the fragment is constructed.
     */
    val profile: Profile = ProfileStore.currentProfile

    /**
     * tabKey is the key for both BankHelper registrations in onViewCreated, which dereference it
     * with !!, and it equals the key passed to rewardsWallet.
     */
    init {
        tabKey = "More/VIPLevel_"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.live_stream_code, container, false)
        // Each lookup records its id so a missing view is reported by resource name
        var viewId = R.id.btn_claim
        // For example, if tv_description is missing, viewId already holds tv_description when
        // control falls through the nesting to the throw after the progress group.
        val btnClaim = ViewBindings.findChildViewById<BaseButton>(view, R.id.btn_claim)
        if (btnClaim != null) {
            viewId = R.id.cl_content_start
            // cl_content_start, scroll and the tv_hint views are only checked for presence and are
            // not kept in the binding.
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_content_start) != null) {
                viewId = R.id.live_stream_code_close
                val btnClose = ViewBindings.findChildViewById<ImageButton>(view, R.id.live_stream_code_close)
                if (btnClose != null) {
                    viewId = R.id.iv_story_ic_1b
                    val ivStoryIc1b = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_story_ic_1b)
                    if (ivStoryIc1b != null) {
                        viewId = R.id.iv_story_ic_3a
                        val ivStoryIc3a = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_story_ic_3a)
                        if (ivStoryIc3a != null) {
                            viewId = R.id.iv_story_ic_3c
                            val ivStoryIc3c = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_story_ic_3c)
                            if (ivStoryIc3c != null) {
                                viewId = R.id.titlebar
                                val titlebar = ViewBindings.findChildViewById<View>(view, R.id.titlebar)
                                if (titlebar != null) {
                                    val titlebarBinding = TitleBarBinding.bind(titlebar)
                                    viewId = R.id.main_progress_bar
                                    val mainProgressBar = ViewBindings.findChildViewById<View>(view, R.id.main_progress_bar)
                                    if (mainProgressBar != null) {
                                        // The progress bar view is cast to ConstraintLayout and
                                        // passed for both LoadingBinding arguments.
                                        val progressBarLayout = mainProgressBar as ConstraintLayout
                                        val loadingBinding = LoadingBinding(
                                            progressBarLayout,
                                            progressBarLayout
                                        )
                                        viewId = R.id.progress_layout
                                        val progressLayout = ViewBindings.findChildViewById<View>(view, R.id.progress_layout)
                                        if (progressLayout != null) {
                                            // Children of progress_layout are searched within that
                                            // layout and tracked in id rather than viewId, and a
                                            // separate throw after this group reports them.
                                            var id = R.id.progress_text
                                            val progressText = ViewBindings.findChildViewById<AppCompatTextView>(progressLayout, R.id.progress_text)
                                            if (progressText != null) {
                                                val progressLayoutRoot = progressLayout as ConstraintLayout
                                                id = R.id.progress_vip_level
                                                val progressVipLevel = ViewBindings.findChildViewById<AppCompatTextView>(progressLayout, R.id.progress_vip_level)
                                                if (progressVipLevel != null) {
                                                    id = R.id.progress_vip_level_manager
                                                    val progressVipLevelManager = ViewBindings.findChildViewById<AppCompatTextView>(progressLayout, R.id.progress_vip_level_manager)
                                                    if (progressVipLevelManager != null) {
                                                        val frameData2 = FrameData2(
                                                            progressLayoutRoot,
                                                            progressText,
                                                            progressVipLevel,
                                                            progressVipLevelManager,
                                                            22
                                                        )
                                                        viewId = R.id.scroll
                                                        if (ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scroll) != null) {
                                                            viewId = R.id.tv_description
                                                            val tvDescription = ViewBindings.findChildViewById<TextView>(view, R.id.tv_description)
                                                            if (tvDescription != null) {
                                                                viewId = R.id.tv_hint2
                                                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_hint2) != null) {
                                                                    viewId = R.id.tv_hint3
                                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_hint3) != null) {
                                                                        viewId = R.id.tv_hint4
                                                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_hint4) != null) {
                                                                            // Reached only when every lookup succeeded; the
                                                                            // binding is stored in the field before its root is
                                                                            // returned.
                                                                            return LiveStreamCodeBinding(
                                                                                view as ConstraintLayout,
                                                                                btnClaim,
                                                                                btnClose,
                                                                                ivStoryIc1b,
                                                                                ivStoryIc3a,
                                                                                ivStoryIc3c,
                                                                                titlebarBinding,
                                                                                loadingBinding,
                                                                                frameData2,
                                                                                tvDescription,
                                                                                7
                                                                            ).also { binding = it }.root
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Reached when all of progress_layout's children
                                                        // were found but scroll, tv_description or one of
                                                        // the tv_hint views was not; viewId names the failed
                                                        // one.
                                                        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(viewId)))
                                                    }
                                                }
                                            }
                                            // Reached when progress_text, progress_vip_level or
                                            // progress_vip_level_manager is missing, with id
                                            // naming the one that failed.
                                            throw NullPointerException("Missing required view with ID: ".plus(progressLayout.resources.getResourceName(id)))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup from btn_claim through progress_layout fails, with viewId on the
        // failed id.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(viewId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Builds the subtitle from the coins needed for the next level and that level's display name.
     */
    fun formatLevelTitle(vipLevelInfo: VipLevelInfo): String {
        val coins = vipLevelInfo.nextLevelCoinsRequired
        // Values from -999 to 999 print plainly, e.g. 750 gives "750"; wider values use US
        // grouping, e.g. 12500 gives "12,500" and -1000 gives "-1,000".
        val formattedGold = if (coins <= 999L && coins >= -999L) {
            if (coins != 0L) coins.toString() else "0"
        } else {
            NumberFormat.getNumberInstance(Locale.US).format(coins)
        }
        var levelName = ""
        val nextLevel = vipLevelInfo.nextLevel
        // A name is looked up only for a positive next level that differs from the current one;
        // otherwise, or with no matching entry or a blank name, levelName stays empty.
        if (nextLevel > 0 && nextLevel != vipLevelInfo.level) {
            val levelDef = vipLevelInfo.vipLevels.find { it.level == nextLevel }
            if (levelDef != null) {
                val trimmed = levelDef.name.trim()
                if (trimmed.isNotEmpty()) {
                    if (trimmed.length > 0) {
                        val first = trimmed[0]
                        // Only the first character is title-cased, e.g. " gold tier " trims to
                        // "gold tier" and becomes "Gold tier".
                        val upper = if (Character.isLowerCase(first)) first.titlecase() else first.toString()
                        levelName = upper + trimmed.substring(1)
                    } else {
                        levelName = trimmed
                    }
                }
            }
        }
        // The coins text and level name fill the string resource's format arguments in that order.
        return getString(R.string.feature_vip_reward_subtitle_2, formattedGold, levelName)
    }

    /**
     * Shows the VIP FAQ in a WebFragment with a back icon, replacing the content in containerId
     * with the reverse animation under the tag "Web_".
     */
    fun openFaqPage() {
        val wewebfrag = WebFragment()
        wewebfrag.title = "FAQ"
        wewebfrag.url = "https://streamapp.example/webviews/vip-faq.html"
        wewebfrag.showBackIcon = true

        FragmentNavigator2.replaceFragmentWithReverseAnimation(
            parentFragmentManager,
            containerId,
            wewebfrag,
            "Web_"
        )
    }

    /**
     * Picks the content container from the host activity type, and any other host yields 0;
     * openFaqPage and the ladder navigation both use it.
     */
    val containerId: Int
        get() = when (context) {
            is MainActivity -> R.id.activity_main_content
            is LiveStreamActivity -> R.id.live_stream_s
            else -> 0
        }

    /**
     * Binds back navigation to the image button and the ladder to a text view in the progress
     * binding. It binds FAQ to the text view and to the button, and a wallet reload to the title
     * bar's next button. It then registers the callbacks and starts the wallet request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.secondView as ImageButton).setOnClickListener(VipClickListener(this, 0))
        ((binding!!.eighthView as FrameData2).firstView as AppCompatTextView).setOnClickListener(VipClickListener(this, 1))
        (binding!!.ninthView as TextView).setOnClickListener(VipClickListener(this, 2))
        (binding!!.firstView as BaseButton).setOnClickListener(VipClickListener(this, 3))
        (binding!!.sixthView as TitleBarBinding).btnNext.setOnClickListener(VipClickListener(this, 4))

        // The deferred action switches the screen into its loading state, and both callbacks are
        // registered under tabKey before rewardsWallet is called.
        val deferredAction = VipDeferredAction(this, 0)
        val responseHandler = ResponseHandler(this, 17)
        BankHelper.registerProgressCallback(tabKey!!, deferredAction)
        BankHelper.registerResponseCallback(tabKey!!, responseHandler)
        BankHelper.rewardsWallet(hostContext, "More/VIPLevel_")
    }

    companion object {
        /**
         * Ends the loading state set by VipDeferredAction kind 0 by hiding the loading view and
         * showing the next button again; binding must still be non-null when it is called.
         */
        fun toggleViews(fragment: VipLevelFragment) {
            (fragment.binding!!.seventhView as LoadingBinding).loadingView.visibility = View.GONE
            (fragment.binding!!.sixthView as TitleBarBinding).btnNext.visibility = View.VISIBLE
        }
    }
}
