package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiRequest
import app.api.ResultCallback2
import app.callback.SwitchingResponseCallback
import app.databinding.LiveStreamFollowingListBinding
import app.ui.DialogManager
import co.renletia.c2live.features.profile.ProfileFollowTabsFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.DataCenter
import org.json.JSONObject

/**
 * The users the signed-in user follows, as stream cards (live ones first from the server),
 * read page by page from "live_stream/following". Second tab of [ProfileFollowTabsFragment].
 */
class FollowingListFragment : BaseFragment() {

    @JvmField var listener: ProfileFollowTabsFragment? = null
    @JvmField var followTabsFragment: ProfileFollowTabsFragment? = null

    @JvmField var items: ArrayList<LiveStreamInfo> = ArrayList()
    @JvmField var dataCenter: DataCenter = DataCenter()
    @JvmField var binding: LiveStreamFollowingListBinding? = null
    lateinit var recyclerAdapter: LiveStreamFollowingAdapter

    @JvmField var retryCount: Int = 0
    @JvmField val maxRetries: Int = 5
    @JvmField var isPullRefreshing: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = LiveStreamFollowingListBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        recyclerAdapter = LiveStreamFollowingAdapter(this, items)
        b.listView.layoutManager = LinearLayoutManager(requireContext())
        b.listView.adapter = recyclerAdapter
        b.listView.addOnScrollListener(LoadMoreScrollListener(this))
        b.refreshLayout.setOnRefreshListener(RefreshCallback(this))
        b.backButton.setOnClickListener(BackOrRefreshClickListener(this, 0))
        b.errorView.container.setOnClickListener(BackOrRefreshClickListener(this, 1))
        b.loadingView.container.visibility = View.GONE
        b.errorView.container.visibility = View.GONE
        if (items.isEmpty() && !dataCenter.isLastPage) {
            reload()
        } else {
            updateTitle()
            updateEmptyView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataCenter.pollTimer.reset()
        binding = null
    }

    /** Reads the first page again (pull to refresh, retry button). */
    fun reload() {
        val b = binding ?: return
        dataCenter.pollTimer.reset()
        dataCenter.isLoading = true
        if (!isPullRefreshing) {
            b.loadingView.container.visibility = View.VISIBLE
        }
        b.errorView.container.visibility = View.GONE
        ApiRequest(requireContext()).listFollowing("", retryCount, RefreshCallback(this))
    }

    /** Reads the page after the last card shown. */
    fun loadNextPage() {
        if (items.isEmpty()) {
            reload()
            return
        }
        loadMore(this, items.last().pointer)
    }

    fun updateTitle() {
        val b = binding ?: return
        b.titleText.text = if (dataCenter.total > 0) "Following (${dataCenter.total})" else "Following"
    }

    fun updateEmptyView() {
        val b = binding ?: return
        b.loadingView.container.visibility = View.GONE
        b.emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun loadMore(fragment: FollowingListFragment, pointer: String) {
            val b = fragment.binding ?: return
            val dataCenter = fragment.dataCenter
            if (dataCenter.isLoading || dataCenter.isLastPage) return
            dataCenter.isLoading = true
            b.progressBar.visibility = View.VISIBLE
            val context = fragment.requireContext()
            ApiRequest(context).listFollowing(pointer, fragment.retryCount, ResultCallback2 { response ->
                if (!fragment.isHostDestroyed()) {
                    FileManager.handleResponse(context, response, SwitchingResponseCallback(4, fragment, pointer))
                }
            })
        }

        /** Adds the followed users' stream cards of a reply ("streams") to the list. */
        @JvmStatic
        fun parseItems(fragment: FollowingListFragment, json: JSONObject) {
            fragment.dataCenter.total = json.optInt("total", fragment.dataCenter.total)
            val streams = json.optJSONArray("streams") ?: return
            for (i in 0 until streams.length()) {
                val item = streams.optJSONObject(i) ?: continue
                val info = LiveStreamInfo(item)
                if (info.hasValidProfile()) {
                    fragment.items.add(info)
                }
            }
        }

        @JvmStatic
        fun showLoadError(fragment: FollowingListFragment, code: Int, message: String?) {
            if (!fragment.isAdded || fragment.isHidden) return
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance!!.showErrorCode(fragment.requireContext(), code, message)
        }
    }
}
