package app.leaderboard

import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiRequest
import app.api.ResultCallback2
import app.callbacks2.ActionCallback
import app.listeners.ResponseCallback
import app.ui.DialogManager
import appdata.AppConfig
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.DataCenter
import java.util.Calendar

/**
 * The leaderboard tab: streamers ranked by gems (0), hearts (1), battles (2) or followers (3) over a
 * period ([mType], "duration": 0 all time, 1 today, 2 this week, 3 this month, 4 this year), from
 * "live_stream/leaderboard"; the options sheet picks both (its ranking or its period choices).
 */
class LeaderboardFragment : BaseFragment() {

    /** The views: the ranking and period buttons, the dates of the period, the pull-to-refresh list and the empty text. */
    class Binding(
        @JvmField val root: View,
        @JvmField val rankingView: TextView,
        @JvmField val periodView: TextView,
        @JvmField val durationView: TextView,
        @JvmField val refreshLayout: SwipeRefreshLayout,
        @JvmField val recyclerView: RecyclerView,
        @JvmField val emptyView: TextView,
    )

    var binding: Binding? = null
    lateinit var adapter: LiveStreamAdapter

    /** The ranking shown: 0 gems, 1 hearts, 2 battles, 3 followers. */
    var selectedTab = 0

    /** The period ("duration_type"). */
    var mType = 0
    var isRefreshing = false
    val leaderboardPollCap = 5

    val gemDataCenter = DataCenter()
    val heartDataCenter = DataCenter()
    val battleDataCenter = DataCenter()
    val followersDataCenter = DataCenter()
    var gemPoll = 0
    var heartPoll = 0
    var battlePoll = 0
    var followersPoll = 0

    lateinit var gemLayoutManager: LinearLayoutManager
    lateinit var heartLayoutManager: LinearLayoutManager
    lateinit var battleLayoutManager: LinearLayoutManager
    var gemState: Parcelable? = null
    var heartState: Parcelable? = null
    var battleState: Parcelable? = null
    var followersState: Parcelable? = null

    /** The first four ranks of the list shown (cleared when the ranking or period changes). */
    var topFirst: LiveStreamInfo? = null
    var topSecond: LiveStreamInfo? = null
    var topThird: LiveStreamInfo? = null
    var topFourth: LiveStreamInfo? = null

    val mGemList: ArrayList<LiveStreamInfo> get() = AppConfig.gemStreams
    val mHeartList: ArrayList<LiveStreamInfo> get() = AppConfig.heartStreams
    val mBattleList: ArrayList<LiveStreamInfo> get() = AppConfig.battleStreams
    val mFollowersList: ArrayList<LiveStreamInfo> get() = AppConfig.followersStreams

    init {
        tabKey = "Leaderboard_"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = FrameLayout(ctx)
        root.id = View.generateViewId()
        val content = LinearLayout(ctx)
        content.orientation = LinearLayout.VERTICAL
        root.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val ranking = TextView(ctx)
        val period = TextView(ctx)
        val duration = TextView(ctx)
        duration.visibility = View.GONE
        for (v in arrayOf(ranking, period, duration)) {
            v.setPadding(24, 16, 24, 16)
            content.addView(v)
        }
        val frame = FrameLayout(ctx)
        val refresh = SwipeRefreshLayout(ctx)
        val list = RecyclerView(ctx)
        refresh.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        frame.addView(refresh, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val empty = TextView(ctx)
        empty.setText(R.string.leaderboard_empty)
        empty.visibility = View.GONE
        frame.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        content.addView(frame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        binding = Binding(root, ranking, period, duration, refresh, list, empty)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        adapter = LiveStreamAdapter(this)
        gemLayoutManager = LinearLayoutManager(requireContext())
        heartLayoutManager = LinearLayoutManager(requireContext())
        battleLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = gemLayoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(LeaderboardScrollListener(this))
        binding.refreshLayout.setOnRefreshListener {
            isRefreshing = true
            currentDataCenter().lastUpdateTime = 0L
            loadLeaderboard()
        }
        binding.rankingView.setOnClickListener { openOptions(true) }
        binding.periodView.setOnClickListener { openOptions(false) }
        loadLeaderboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        for (data in arrayOf(gemDataCenter, heartDataCenter, battleDataCenter, followersDataCenter)) data.pollTimer.reset()
        binding = null
    }

    fun isGemSelected(): Boolean = selectedTab == 0 && binding != null
    fun isHeartSelected(): Boolean = selectedTab == 1 && binding != null
    fun isBattleSelected(): Boolean = selectedTab == 2 && binding != null
    fun isFollowersSelected(): Boolean = selectedTab == 3 && binding != null

    fun currentDataCenter(): DataCenter = when (selectedTab) {
        1 -> heartDataCenter
        2 -> battleDataCenter
        3 -> followersDataCenter
        else -> gemDataCenter
    }

    private fun currentPoll(): Int = when (selectedTab) {
        1 -> heartPoll
        2 -> battlePoll
        3 -> followersPoll
        else -> gemPoll
    }

    /** Asks for the selected ranking over the selected period. */
    fun loadLeaderboard() {
        if (binding == null) return
        binding!!.rankingView.text = getString(R.string.leaderboard_ranking_button, getString(RANKINGS[selectedTab]))
        binding!!.periodView.text = getString(R.string.leaderboard_period_button, getString(PERIODS[mType]))
        binding!!.durationView.text = periodDates()
        val data = currentDataCenter()
        data.isLoading = true
        data.lastUpdateTime = System.currentTimeMillis()
        val callback: ResponseCallback = when (selectedTab) {
            1 -> HeartLeaderboardCallback(this)
            2 -> BattleLeaderboardCallback(this)
            3 -> FollowersLeaderboardCallback(this)
            else -> GemLeaderboardCallback(this)
        }
        ApiRequest(context).getLeaderboard(
            mType, if (isRefreshing) 1 else 0, currentPoll(), selectedTab,
            ResultCallback2 { response -> if (!isHostDestroyed()) FileManager.handleResponse(response, callback) }
        )
    }

    /** The dates the week (2) or month (3) board covers, e.g. "Dec 7 – 11" (shown above those boards). */
    fun periodDates(): String {
        val from = Calendar.getInstance()
        if (mType == 2) from.add(Calendar.DAY_OF_MONTH, -((from.get(Calendar.DAY_OF_WEEK) + 5) % 7)) else from.set(Calendar.DAY_OF_MONTH, 1)
        return DateUtils.formatDateRange(context, from.timeInMillis, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_MONTH)
    }

    /** Opens the sheet that picks the ranking ([ranking]) or the period, over the main screen (back closes it). */
    fun openOptions(ranking: Boolean) {
        val options = OptionsFragment()
        val args = Bundle()
        args.putBoolean("data_type", ranking)
        args.putInt("data", selectedTab)
        args.putInt("data2", mType)
        options.arguments = args
        options.helper = ActionCallback(this, 1)
        requireActivity().supportFragmentManager.beginTransaction().add(R.id.fl_home_main_container, options, "Leaderboard/Options_")
            .addToBackStack("Leaderboard/Options_").commit()
    }

    fun showEmptyView() {
        val binding = binding ?: return
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    fun showListView() {
        val binding = binding ?: return
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /** Clears the list after a failed request. */
    fun resetViews() {
        val binding = binding ?: return
        adapter.setItems(selectedTab, emptyList<Any>())
        binding.durationView.visibility = View.GONE
        showEmptyView()
    }

    fun showError(errorCode: Int, message: String?) {
        if (isHostDestroyed()) return
        if (DialogManager.instance == null) DialogManager.instance = DialogManager()
        (DialogManager.instance as DialogManager).showErrorCode(requireContext(), errorCode, message)
    }

    companion object {
        /** The labels of the rankings (selectedTab) and of the periods (mType), as the options sheet shows them. */
        @JvmField val RANKINGS = intArrayOf(R.string.leaderboard_gems, R.string.leaderboard_hearts, R.string.leaderboard_battles, R.string.leaderboard_followers)
        @JvmField val PERIODS = intArrayOf(R.string.leaderboard_all_time, R.string.leaderboard_today, R.string.leaderboard_this_week, R.string.leaderboard_this_month, R.string.leaderboard_this_year)
    }
}
