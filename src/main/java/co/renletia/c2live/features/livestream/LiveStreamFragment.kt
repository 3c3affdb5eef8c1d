package co.renletia.c2live.features.livestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import app.api.ResultCallback2
import app.leaderboard.LiveStreamAdapter
import app.listeners.ResponseCallback
import app.ui.DialogManager
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.DataCenter
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.BaseTextView
import appdata.AppConfig
import co.renletia.c2live.features.livestream.promobanner.PromoBannerCarousel
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.features.standalone.BaseFragment
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The home tab: featured streams and new streams ("live_stream/featured", "live_stream/latest"), pulled to
 * refresh, paged with a pointer, and retried while the server asks to poll (status 2102).
 */
class LiveStreamFragment : BaseFragment() {

    companion object {
        const val TAB_FEATURED = 0
        const val TAB_NEW = 1

        @JvmStatic
        fun resetPolling(fragment: LiveStreamFragment) {
            fragment.pollCount = 0
            fragment.featuredPollCount = 0
            fragment.dataCenter.pollTimer.reset()
            fragment.featuredDataCenter.pollTimer.reset()
            fragment.binding?.firstIcon?.visibility = View.GONE
        }

        /** A list request failed for good: 4024 means an empty list, anything else is shown. */
        @JvmStatic
        fun handlePollFailure(errorCode: Int, fragment: LiveStreamFragment, errorMessage: String?) {
            val binding = fragment.binding ?: return
            if (errorCode == 4024) {
                binding.detailView.visibility = View.VISIBLE
                return
            }
            binding.detailView.visibility = if (fragment.chatMessages.isEmpty()) View.VISIBLE else View.GONE
            if (DialogManager.instance == null) DialogManager.instance = DialogManager()
            (DialogManager.instance as DialogManager).showErrorCode(fragment.requireContext(), errorCode, errorMessage)
        }

        /** Keeps the promo banner row ([rows] > 0) above the streams, or drops it. */
        @JvmStatic
        fun applyPromoState(fragment: LiveStreamFragment, rows: Int) {
            fragment.promoRows = rows
            val carousel = fragment.promoBanner ?: return
            val state = fragment.adapter.promoBanner as PromoBannerViewState?
            if (rows > 0 && state != null && state.isEnabled && state.items.isNotEmpty()) {
                carousel.setState(state)
                carousel.visibility = View.VISIBLE
            } else {
                carousel.visibility = View.GONE
            }
        }

        @JvmStatic
        fun handlePrimaryResult(fragment: LiveStreamFragment, tag: String) {
            fragment.loadFeatured(tag)
        }

        @JvmStatic
        fun handleSecondaryResult(fragment: LiveStreamFragment, tag: String) {
            fragment.loadPage(tag)
        }

        @JvmStatic
        fun handleTertiaryResult(fragment: LiveStreamFragment, tag: String) {
            fragment.loadFeatured(tag)
        }
    }

    /** The views of the list: progress, pull-to-refresh, the list and the empty text. */
    class Binding(
        @JvmField val root: View,
        @JvmField val firstIcon: BaseProgressBar,
        @JvmField val secondIcon: BasePullRefreshLayout,
        @JvmField val thirdIcon: RecyclerView,
        @JvmField val detailView: BaseTextView,
    )

    /** A page loader: [busy] while its request runs. */
    class Loader {
        @JvmField var busy = false
    }

    /** The pointer of the next page of new streams. */
    class PagingState {
        var nextPageKey = ""
    }

    var binding: Binding? = null

    /** The promo banner shown above the list. */
    var promoBanner: PromoBannerCarousel? = null
    lateinit var adapter: LiveStreamAdapter

    /** Guards the stream lists while a reply refills them. */
    val lock = Any()
    lateinit var layoutManager: LinearLayoutManager

    val featuredDataCenter = DataCenter()
    val dataCenter = DataCenter()
    @JvmField val primaryLoader = Loader()
    @JvmField val secondaryLoader = Loader()
    @JvmField val tertiaryLoader = Loader()
    val pagingState = PagingState()
    val maxPolls = 5
    var featuredPollCount = 0
    var pollCount = 0
    var isRefreshing = false
    var selectedTab = TAB_FEATURED
    var diffMode = 0
    var promoRows = 0
    private var promoStarted = false

    val featuredStreams = ArrayList<LiveStreamInfo>()

    /** Lists of tabs this home screen does not show (no server list for them): always empty. */
    val upcomingStreams = ArrayList<LiveStreamInfo>()
    val popularStreams = ArrayList<LiveStreamInfo>()

    /** Applies follow changes made elsewhere ("is_following" broadcasts) to the rows. */
    private val followReceiver = app.callbacks2.MultiActionReceiver(this, 3)

    /** New streams: the shared pool the replies refill. */
    val liveStreams: ArrayList<LiveStreamInfo>
        get() = AppConfig.liveStreams

    /** The rows of the selected tab. */
    val chatMessages: List<Any>
        get() = if (isLiveActive()) liveStreams else featuredStreams

    val promoViewModel: PromoViewModel by lazy {
        val app = requireActivity().application
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PromoViewModel(app) as T
        })[PromoViewModel::class.java]
    }

    init {
        tabKey = "LiveStream_"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        val tabs = LinearLayout(ctx)
        tabs.orientation = LinearLayout.HORIZONTAL
        val featuredTab = TextView(ctx)
        featuredTab.text = "Featured"
        val newTab = TextView(ctx)
        newTab.text = "New"
        tabs.addView(featuredTab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        tabs.addView(newTab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(tabs)
        val carousel = PromoBannerCarousel(ctx)
        carousel.id = co.renletia.c2live.R.id.promo_banner
        carousel.visibility = View.GONE
        promoBanner = carousel
        root.addView(carousel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(120)))

        val frame = FrameLayout(ctx)
        val refresh = BasePullRefreshLayout(ctx, null)
        val list = RecyclerView(ctx)
        refresh.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        refresh.findRecyclerView() // built in code: no onFinishInflate finds the list before the first measure
        frame.addView(refresh, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val progress = BaseProgressBar(ctx, null)
        progress.visibility = View.GONE
        frame.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        val empty = BaseTextView(ctx)
        empty.text = "No live streams right now"
        empty.visibility = View.GONE
        frame.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        root.addView(frame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        binding = Binding(root, progress, refresh, list, empty)
        featuredTab.setOnClickListener { selectTab(TAB_FEATURED) }
        newTab.setOnClickListener { selectTab(TAB_NEW) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        adapter = LiveStreamAdapter(this)
        layoutManager = LinearLayoutManager(requireContext())
        binding.thirdIcon.layoutManager = layoutManager
        binding.thirdIcon.adapter = adapter
        binding.thirdIcon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        binding.secondIcon.setOnRefreshListener { refresh() }
        viewLifecycleOwner.lifecycleScope.launch { LiveStreamFragmentSetListenerClosure(this@LiveStreamFragment).invoke(this) }
        if (!promoStarted) {
            // The view model follows the promo source and asks for the active banner once
            promoStarted = true
            val vm = promoViewModel
            vm.viewModelScope.launch(block = PromoViewModelFetchPromoClosure(vm))
            vm.viewModelScope.launch(block = PromoViewModelFetchPromoClosure2x1(vm))
        }
        selectTab(selectedTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resetPolling(this)
        binding = null
        promoBanner = null
    }

    fun isFeaturedActive(): Boolean = selectedTab == TAB_FEATURED && binding != null

    fun isLiveActive(): Boolean = selectedTab == TAB_NEW && binding != null

    fun isLiveTab(): Boolean = isLiveActive()

    fun isFeaturedTab(): Boolean = isFeaturedActive()

    fun isUpcomingTab(): Boolean = false

    fun isPopularTab(): Boolean = false

    override fun onStart() {
        super.onStart()
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(followReceiver, android.content.IntentFilter("action_follow_status_change"))
    }

    override fun onStop() {
        super.onStop()
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(followReceiver)
    }

    fun isAtBottom(): Boolean = binding?.thirdIcon?.canScrollVertically(1) == false

    fun scrollToLatest() {
        binding?.thirdIcon?.scrollToPosition(0)
    }

    fun selectTab(tab: Int) {
        selectedTab = tab
        adapter.setItems(tab, chatMessages)
        if (chatMessages.isEmpty()) refresh()
    }

    /** Reloads the selected tab from its first page. */
    fun refresh() {
        isRefreshing = true
        adapter.setLoading(true)
        if (selectedTab == TAB_FEATURED) loadFeatured("") else loadPage("")
    }

    private fun loadNextPage() {
        if (selectedTab == TAB_FEATURED) {
            if (!featuredDataCenter.isLastPage && !featuredDataCenter.isLoading) {
                featuredStreams.lastOrNull()?.let { loadFeatured(it.pointer) }
            }
        } else if (!dataCenter.isLastPage && !dataCenter.isLoading) {
            liveStreams.lastOrNull()?.let { loadPage(it.pointer) }
        }
    }

    // a reply that comes after the tab's view is gone (main screen closed) has nothing left to show
    private fun deliver(callback: ResponseCallback): ResultCallback2 =
        ResultCallback2 { response -> if (binding != null) FileManager.handleResponse(response, callback) }

    /** Requests the featured streams from [pointer] ("" = first page). */
    fun loadFeatured(pointer: String) {
        if (binding == null) return
        featuredDataCenter.isLoading = true
        val callback: ResponseCallback =
            if (pointer.isEmpty()) FeaturedPollCallback(this) else FeaturedPointerCallback(this, pointer)
        if (pointer.isNotEmpty()) binding!!.firstIcon.visibility = View.VISIBLE
        ApiRequest(context).getFeaturedStreams(pointer, if (isRefreshing) 1 else 0, featuredPollCount, deliver(callback))
    }

    /** Requests the new streams from [pointer] ("" = first page). */
    fun loadPage(pointer: String) {
        if (binding == null) return
        dataCenter.isLoading = true
        val callback: ResponseCallback =
            if (pointer.isEmpty()) LiveStreamNewCallback(this) else LiveStreamNewPointerCallback(this, pointer)
        if (pointer.isNotEmpty()) binding!!.firstIcon.visibility = View.VISIBLE
        ApiRequest(context).getLatestStreams(pointer, if (isRefreshing) 1 else 0, pollCount, deliver(callback))
    }

    /** Fills [featuredStreams] from a first-page reply; [cache] keeps the rows shown before. */
    fun updateFeaturedStreams(json: JSONObject?, cache: ArrayList<LiveStreamInfo>) {
        cache.clear()
        cache.addAll(featuredStreams)
        featuredStreams.clear()
        updateFeaturedStreams(json)
    }

    /** Appends the streams of a reply to [featuredStreams]. */
    fun updateFeaturedStreams(json: JSONObject?) {
        val streams = json?.optJSONArray("streams") ?: return
        for (i in 0 until streams.length()) {
            val info = LiveStreamInfo(streams.optJSONObject(i))
            if (info.hasValidProfile()) featuredStreams.add(info)
        }
    }

    /** Shows [featuredStreams] when the featured tab is selected. */
    fun updateFeaturedLiveStreams(cache: ArrayList<LiveStreamInfo>) {
        if (!isFeaturedActive()) return
        adapter.updateItems(diffMode, featuredStreams, cache)
        finishLoading()
    }

    /** Shows the featured rows a next-page reply appended after the first [sizeBefore]. */
    fun showFeaturedPage(sizeBefore: Int) {
        if (!isFeaturedActive()) return
        if (featuredStreams.size > sizeBefore) {
            for (i in sizeBefore until featuredStreams.size) adapter.items.add(featuredStreams[i])
            adapter.notifyItemRangeInserted(sizeBefore, featuredStreams.size - sizeBefore)
        }
        finishLoading()
    }

    /** The list is up to date: hide the progress and show the empty text if there is nothing. */
    fun finishLoading() {
        val binding = binding ?: return
        // rows a next-page reply appended to the selected list (and announced to the adapter) join its rows
        for (i in adapter.items.size until chatMessages.size) adapter.items.add(chatMessages[i])
        binding.firstIcon.visibility = View.GONE
        binding.detailView.visibility = if (chatMessages.isEmpty()) View.VISIBLE else View.GONE
    }
}
