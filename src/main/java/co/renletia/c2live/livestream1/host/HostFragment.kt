package co.renletia.c2live.livestream1.host

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import app.api.ApiRequest
import app.api.ResultCallback2
import app.databinding.FragmentHostBinding
import app.gift.model.OpponentInfo
import app.listeners.ResponseCallback
import app.response.ApiResponse
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.battle.BattleInfo
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import co.renletia.c2live.views.BubbleTextView
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.TreeMap

/**
 * The host's pre-battle screen: the opponents the host can challenge (`live_stream_battle/opponents`),
 * the challengers who invited the host, the battle options to pick, and the join / invite flow.
 */
class HostFragment : LiveStreamBaseFragment() {

    /** The battle types the host can pick from. */
    class BattleOptions {
        val battles = ArrayList<BattleInfo>()
    }

    /** Rows the opponents list was loaded with. */
    class OpponentsSource {
        val items = ArrayList<OpponentInfo>()
    }

    var binding: FragmentHostBinding? = null
    @JvmField val handler = Handler(Looper.getMainLooper())

    /** The opponents' rows: the shared battle-panel state's (InvitationHolder kind 1) items, which removeInvitation resets. */
    @Suppress("UNCHECKED_CAST")
    val opponents = co.renletia.c2live.livestream1.SharedInstanceHolder.sharedInstance.items as ArrayList<OpponentInfo>
    /** The battle invitations of the stream (LiveStreamService.invitations): received ones and those the host sent. */
    val challengers: ArrayList<LiveStreamInvitation> by lazy { getLiveStreamService()?.invitations ?: ArrayList() }
    val battleState = BattleOptions()
    val dataSource = OpponentsSource()
    lateinit var adapterOpponents: ChallengerAdapter
    lateinit var adapterChallengers: ChallengerAdapter
    /** The battle invitations the host received (accept = 0 / decline = 1 handlers). */
    lateinit var invitationAdapter: GiftInvitationAdapter
    /** The lists the option / invitation handlers read: cache = battle types, lookup = challengers. */
    class InvitationLists(val cache: ArrayList<BattleInfo>, val lookup: ArrayList<LiveStreamInvitation>?)
    val invitationHolder by lazy { InvitationLists(battleState.battles, challengers) }
    val battleOptions: InvitationLists get() = invitationHolder

    /** The gift shown for a challenge being checked (see DetailRunnable 21). */
    var currentGift: LiveStreamGift? = null
    var currentTab = 0
    val opponentsTab = 1
    @JvmField var panelVisible = false
    var spinnerEnabled = true
    /** Whether the challengers list (footerOne) is shown. */
    var challengersShown = false
    /** 0 while the opponents list is loading, 1 once loaded. */
    var loadState = 0
    private var selectedCount = 0

    val activityContext: Context get() = requireActivity()

    /** The lists the opponents reply fills (SwitchingResponseCallback 18/19): primary = opponents,
     *  secondary = battle types, tertiary = the battle invitations the host sent, extra = those still pending. */
    class OpponentLists(
        val primary: ArrayList<OpponentInfo>,
        val secondary: ArrayList<BattleInfo>,
        val tertiary: ArrayList<LiveStreamInvitation>,
        val extra: ArrayList<LiveStreamInvitation>
    )
    val lists by lazy { OpponentLists(opponents, battleState.battles, challengers, challengers) }

    /** True while the opponents request runs. */
    var loading = false
    /** Times the opponents request was retried after "try again" (2102). */
    var retryCount = 0
    /** Whether the last invitation action (cancel) went through. */
    var lastActionSucceeded = false
    /** The battle type picked: its id (BattleInfo.rank) and its place in [lists].secondary. */
    var currentTypeId = 0
    var currentTypeIndex = 0

    /** Stroke colour of the battle-type chips. */
    val accentColor: Int get() = ContextCompat.getColor(requireContext(), R.color.colorAccent)

    fun setChipSelected(option: BubbleTextView, selected: Boolean) = styleOption(option, selected)

    /** The invite / cancel action (footerFour) can be tapped or not. */
    fun setActionEnabled(enabled: Boolean) {
        binding?.footerFour?.isEnabled = enabled
    }

    /** Picks battle type [index]: its chip is selected, the others not, and the opponents list is redrawn. */
    fun selectType(index: Int) {
        val types = battleState.battles
        val flow = binding?.flowTypes
        for (i in types.indices) {
            val selected = i == index
            types[i].score = if (selected) 1 else 0
            (flow?.getChildAt(i) as? BubbleTextView)?.let { styleOption(it, selected) }
        }
        if (index in types.indices) {
            currentTypeIndex = index
            currentTypeId = types[index].rank
        }
        adapterOpponents.notifyDataSetChanged()
    }

    /** The invitations list changed (one was cancelled): redraw it and the opponents' invite states. */
    fun refreshInvitations() {
        invitationAdapter.notifyDataSetChanged()
        refreshPanel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentHostBinding.inflate(inflater, container, false)
        binding = created
        adapterOpponents = ChallengerAdapter(inflater.context, opponents)
        adapterChallengers = ChallengerAdapter(inflater.context, ArrayList())
        invitationAdapter = GiftInvitationAdapter(inflater.context, challengers)
        invitationAdapter.headerListener = BattleInvitationHandler(this, 0)
        invitationAdapter.footerListener = BattleInvitationHandler(this, 1)
        created.recyclerOpponents.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(inflater.context)
        created.recyclerOpponents.adapter = adapterOpponents
        adapterOpponents.listener = ProgressCallbackRunner(this, 3)
        val invitationsList = created.root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.hpb_invitations)
        invitationsList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(inflater.context)
        invitationsList.adapter = invitationAdapter
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An invitation this host sent was declined (InvitationHolder.removeInvitation posts its profile id): redraw.
        @Suppress("UNCHECKED_CAST")
        (co.renletia.c2live.livestream1.SharedInstanceHolder.sharedInstance.owner as androidx.lifecycle.MutableLiveData<Any?>)
            .observe(viewLifecycleOwner) { refreshInvitations() }
        loadOpponentsList(false)
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        binding = null
    }

    /** Loads the opponents, showing the spinner only when loading takes longer than half a second. */
    fun loadOpponentsList(refresh: Boolean) {
        loadState = 0
        val loadingJob = viewLifecycleOwner.lifecycleScope.launch {
            LiveStreamHostPreBattleFragmentLoadOpponentsListWithSpinnerDelayLoadingJobClosure(this@HostFragment).invoke(this)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LiveStreamHostPreBattleFragmentLoadOpponentsListWithSpinnerDelayClosure(loadingJob, this@HostFragment, refresh).invoke(this)
        }
    }

    fun resetLoadState() {
        loadState = 0
    }

    fun switchTab(tab: Int) {
        currentTab = tab
        setChallengersVisible(tab != opponentsTab)
    }

    fun setChallengersVisible(visible: Boolean) {
        binding?.sectionTwo?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun resetViews() {
        val b = binding ?: return
        b.footerTwo.visibility = View.GONE
        b.endIconTop.visibility = View.GONE
        b.captionText.visibility = View.GONE
    }

    fun showPanels() {
        panelVisible = true
        animatePanel(true)
    }

    fun animatePanel(visible: Boolean) {
        val b = binding ?: return
        b.root.animate().alpha(if (visible) 1f else 0f).setDuration(200L).start()
    }

    fun refreshPanel() {
        adapterOpponents.notifyDataSetChanged()
        adapterChallengers.notifyDataSetChanged()
    }

    fun prepareJoin() {
        panelVisible = false
        resetViews()
    }

    fun styleOption(option: BubbleTextView, selected: Boolean) {
        option.isSelected = selected
    }

    fun setBubbleSelected(option: BubbleTextView, selected: Boolean) = styleOption(option, selected)

    fun onSelectionChanged(selected: Boolean) {
        updateSelectedCount(if (selected) selectedCount + 1 else (selectedCount - 1).coerceAtLeast(0))
        updateSelectionState(selectedCount > 0)
    }

    fun updateSelectedCount(count: Int) {
        selectedCount = count
    }

    fun updateSelectionState(enabled: Boolean) {
        binding?.footerFour?.isEnabled = enabled
    }

    fun showIncomingGiftAnimation(gift: LiveStreamGift?) {
        refreshPanel()
    }

    companion object {
        /** Fetches the hosts the user can battle and fills the opponents list. */
        @JvmStatic
        fun loadOpponents(fragment: HostFragment, refresh: Boolean, onLoaded: ProgressCallbackRunner) {
            val request: ApiClient = ApiRequest(fragment.context)
            fragment.loading = true
            request.sendRequest("live_stream_battle/opponents", "GET", "User", TreeMap<String, Any>(),
                app.callback.SwitchCallback(25, fragment, onLoaded))
        }

        /** Runs [callback] now when the fragment is ready, or once its view exists. */
        @JvmStatic
        fun ensureCallback(fragment: HostFragment, delayed: Boolean, callback: ProgressCallbackRunner) {
            if (fragment.isViewDestroyed()) return
            if (delayed) fragment.handler.post { callback.invoke() } else callback.invoke()
        }

        @JvmStatic
        fun showError(fragment: HostFragment, message: String?) {
            val ctx = fragment.context ?: return
            app.ui.DialogManager.getInstance().showMessage(ctx, message)
        }

        @JvmStatic
        fun showStreamError(fragment: HostFragment, message: String?) = showError(fragment, message)

        @JvmStatic
        fun showInviteError(fragment: HostFragment, message: String?) = showError(fragment, message)
    }
}
