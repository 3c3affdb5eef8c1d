package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiRequest
import app.api.ResultCallback2
import app.callback.SwitchingResponseCallback
import app.callbacks.ApiCallback
import app.databinding.LiveStreamFollowingListBinding
import app.ui.DialogManager
import callback.ActionCallback
import co.renletia.c2live.features.profile.ProfileFollowTabsFragment
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.DataCenter
import org.json.JSONObject

/**
 * The followers of a user ([userId]; empty = the signed-in user), read page by page from
 * "live_stream/followers". Shown as the first tab of [ProfileFollowTabsFragment].
 */
class FollowerListFragment : BaseFragment() {

    @JvmField var listener: ProfileFollowTabsFragment? = null

    /** Told when the user follows / unfollows someone from this list, to update the following tab. */
    @JvmField var followTabsFragment: ProfileFollowTabsFragment? = null

    @JvmField var userId: String = ""
    @JvmField var profiles: ArrayList<BaseProfile> = ArrayList()
    @JvmField var dataCenter: DataCenter = DataCenter()
    @JvmField var binding: LiveStreamFollowingListBinding? = null
    lateinit var recyclerAdapter: ProfileAdapter3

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
        recyclerAdapter = ProfileAdapter3(this, profiles)
        b.listView.layoutManager = LinearLayoutManager(requireContext())
        b.listView.adapter = recyclerAdapter
        b.listView.addOnScrollListener(LoadMoreScrollListener3(this))
        b.refreshLayout.setOnRefreshListener(RefreshCallback2(this))
        b.backButton.setOnClickListener(BackClickListener(this, 0))
        b.errorView.container.setOnClickListener(BackClickListener(this, 1))
        b.loadingView.container.visibility = View.GONE
        b.errorView.container.visibility = View.GONE
        if (profiles.isEmpty() && !dataCenter.isLastPage) {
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
        ApiRequest(requireContext()).listFollowers(userId, "", retryCount, RefreshCallback2(this))
    }

    /** Reads the page after the last follower shown. */
    fun loadNextPage() {
        if (profiles.isEmpty()) {
            reload()
            return
        }
        loadMore(profiles.last().pointer)
    }

    fun loadMore(pointer: String) {
        val b = binding ?: return
        if (dataCenter.isLoading || dataCenter.isLastPage) return
        dataCenter.isLoading = true
        b.progressBar.visibility = View.VISIBLE
        val context = requireContext()
        ApiRequest(context).listFollowers(userId, pointer, retryCount, ResultCallback2 { response ->
            if (!isHostDestroyed()) {
                FileManager.handleResponse(context, response, SwitchingResponseCallback(3, this, pointer))
            }
        })
    }

    /** Opens the live stream of a follower who is live; [callback] runs when done. */
    fun requestLiveStream(profile: BaseProfile, callback: ActionCallback) {
        val context = requireContext()
        ApiRequest(context).canJoinLiveStream(profile.userId, ResultCallback2 { response ->
            if (isHostDestroyed()) {
                callback.invoke()
            } else {
                FileManager.handleResponse(context, response, ApiCallback(this, 2, callback, profile))
            }
        })
    }

    fun updateTitle() {
        val b = binding ?: return
        b.titleText.text = if (dataCenter.total > 0) "Followers (${dataCenter.total})" else "Followers"
    }

    fun updateEmptyView() {
        val b = binding ?: return
        b.loadingView.container.visibility = View.GONE
        b.emptyView.visibility = if (profiles.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /** Adds the followers of a reply ("users") to the list. */
        @JvmStatic
        fun parseItems(fragment: FollowerListFragment, json: JSONObject) {
            fragment.dataCenter.total = json.optInt("total", fragment.dataCenter.total)
            val users = json.optJSONArray("users") ?: return
            for (i in 0 until users.length()) {
                val item = users.optJSONObject(i) ?: continue
                val profile = BaseProfile()
                profile.updateFromJson(item)
                if (profile.userId.isNotBlank()) {
                    fragment.profiles.add(profile)
                }
            }
        }

        @JvmStatic
        fun showLoadError(fragment: FollowerListFragment, code: Int, message: String?) {
            if (!fragment.isAdded || fragment.isHidden) return
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance!!.showErrorCode(fragment.requireContext(), code, message)
        }
    }
}
