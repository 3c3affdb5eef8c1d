package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiRequest
import app.api.ResultCallback2
import app.databinding.ModeratorListBinding
import app.ui.RefreshListener
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.Ticker
import store.ModeratorStore
import java.util.TreeMap

/**
 * The signed-in host's moderators (More > Moderators): loads live_stream/moderators
 * ({"moderators": [profile json + vip]}) into [ModeratorStore] and lists them with [ProfileAdapter]
 * (tap: profile, menu: remove). Replies are handled by features.more.detail.ResponseCallback kind 0;
 * "try again later" (2102) replies are retried by [ModeratorActionCallback] on the paging ticker.
 */
class ModeratorListFragment : BaseFragment() {

    /** Request state of the list (also reached as [adapter] by the reply handler). */
    class Paging {
        @JvmField var loading = false
        @JvmField val retryTicker: Ticker = Ticker()

        /** A reply arrived: nothing is loading or waiting for a retry any more. */
        fun clearAllItemRefreshing() {
            loading = false
            retryTicker.reset()
        }

        fun onLoadFailed() {
            loading = false
            retryTicker.reset()
        }
    }

    @JvmField var binding: ModeratorListBinding? = null
    @JvmField val paging: Paging = Paging()
    val adapter: Paging
        get() = paging
    lateinit var recyclerAdapter: ProfileAdapter
    @JvmField var requestCount = 0
    @JvmField val maxRequestCount = 5
    @JvmField var isPullRefreshing = false

    val isUserVisible: Boolean
        get() = isVisible && userVisibleHint

    init {
        tabKey = "LiveStream/ModeratorList_"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ModeratorListBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        recyclerAdapter = ProfileAdapter(hostContext, ModeratorStore.moderators)
        recyclerAdapter.listener = ProfileAdapter.ChangeListener { updateUI() }
        b.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        b.recyclerView.adapter = recyclerAdapter
        b.backButton.setOnClickListener {
            val context = context
            if (context is MainActivity) {
                context.onBackPressedDispatcher.onBackPressed()
            } else if (context is BaseActivity) {
                context.onBackPressedDispatcher.onBackPressed()
            }
        }
        b.incTopTitleBar.retryButton.setOnClickListener { refresh() }
        b.swipePullRefreshLayout.setOnRefreshListener(RefreshListener {
            isPullRefreshing = true
            paging.loading = false
            loadPage()
        })
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        paging.retryTicker.reset()
        binding = null
    }

    /** Reloads the list from the start, showing the loading overlay. */
    fun refresh() {
        val b = binding ?: return
        b.incTopTitleBar.rootView.visibility = View.GONE
        b.loadingLayout.rootView.visibility = View.VISIBLE
        paging.loading = false
        requestCount = 0
        loadPage()
    }

    fun loadPage() {
        if (paging.loading || binding == null) {
            return
        }
        paging.loading = true
        val fragment = this
        ApiRequest(hostContext).sendRequest(
            "live_stream/moderators", "GET", "User", TreeMap<String, Any>(),
            ResultCallback2 { response ->
                if (fragment.binding == null || fragment.isHostDestroyed()) {
                    return@ResultCallback2
                }
                FileManager.handleResponse(fragment.hostContext, response, ResponseCallback(fragment, 0))
            }
        )
    }

    /** Shows the empty text when there are no moderators. */
    fun updateUI() {
        val b = binding ?: return
        b.emptyText.visibility = if (ModeratorStore.moderators.isEmpty()) View.VISIBLE else View.GONE
    }
}
