package co.renletia.c2live.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import app.api.ResultCallback2
import app.callback.SwitchingResponseCallback
import app.callbacks.ApiCallback
import app.databinding.LiveStreamFollowingListBinding
import app.ui.DialogManager
import callback.ActionCallback
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.ProfileAdapter
import co.renletia.c2live.features.more.detail.ProfileViewHolder
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.DataCenter
import org.json.JSONObject
import java.util.TreeMap

/**
 * A paged list of user profiles read from [listPath] (GET, {user_id, pointer, poll_number}; reply
 * {"total", "is_last_page", "users": [profile json]}) — the list screens whose rows act on a
 * profile: tapping a row opens the live stream of a user who is live, else the profile.
 * Same shape as the followers list (co.renletia.c2live.features.more.detail.FollowerListFragment):
 * the shared reply handlers (app.callbacks.ApiCallback mode 3, app.callback.SwitchingResponseCallback
 * mode 8, features.more.detail.ResponseCallback mode 2, vip.level.VipDeferredAction kind 3) work on it.
 */
open class ProfileActionHandler : BaseFragment() {

    /** API path of the list (e.g. "live_stream/followers"). */
    @JvmField var listPath: String = "live_stream/followers"
    @JvmField var screenTitle: String = "Followers"
    @JvmField var userId: String = ""
    @JvmField var profiles: ArrayList<BaseProfile> = ArrayList()
    @JvmField var dataCenter: DataCenter = DataCenter()
    @JvmField var binding: LiveStreamFollowingListBinding? = null
    lateinit var recyclerAdapter: ProfileAdapter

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
        recyclerAdapter = object : ProfileAdapter(requireContext(), profiles) {
            override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                holder.itemView.setOnClickListener {
                    val index = holder.bindingAdapterPosition
                    if (index in profiles.indices) openRow(profiles[index])
                }
            }
        }
        val layoutManager = LinearLayoutManager(requireContext())
        b.listView.layoutManager = layoutManager
        b.listView.adapter = recyclerAdapter
        b.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Near the end of the list: read the next page
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= profiles.size - 3) {
                    loadNextPage()
                }
            }
        })
        b.refreshLayout.setOnRefreshListener {
            isPullRefreshing = true
            reload()
        }
        b.backButton.setOnClickListener(app.callback.ClickDispatcher(this, 5))
        b.errorView.container.setOnClickListener { reload() }
        b.loadingView.container.visibility = View.GONE
        b.errorView.container.visibility = View.GONE
        updateTitle()
        if (profiles.isEmpty() && !dataCenter.isLastPage) {
            reload()
        } else {
            updateEmptyView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataCenter.pollTimer.reset()
        binding = null
    }

    private fun openRow(profile: BaseProfile) {
        if (profile.isLive) {
            requestLiveStream(profile, ActionCallback { })
        } else {
            (hostContext as? MainActivity)?.openProfile(profile)
        }
    }

    private fun params(pointer: String): TreeMap<String, Any> {
        val params = TreeMap<String, Any>()
        if (userId.isNotEmpty()) params["user_id"] = userId
        params["pointer"] = pointer
        params["poll_number"] = retryCount
        return params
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
        val context = requireContext()
        ApiRequest(context).sendRequest(listPath, "GET", "User", params(""), ResultCallback2 { response ->
            if (!isHostDestroyed()) {
                FileManager.handleResponse(context, response, object : app.listeners.ResponseCallback {
                    override fun onSuccess(data: Any?) {
                        dataCenter.onLoadSuccess()
                        retryCount = 0
                        val json = data as JSONObject?
                        profiles.clear()
                        if (json != null) {
                            dataCenter.isLastPage = json.optInt("is_last_page", 0) == 1
                            parseItems(this@ProfileActionHandler, json)
                        }
                        finishLoading()
                        recyclerAdapter.notifyDataSetChanged()
                    }

                    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                        dataCenter.onLoadFailed()
                        finishLoading()
                        binding?.errorView?.container?.visibility = View.VISIBLE
                        showLoadError(this@ProfileActionHandler, errorCode, errorMsg)
                    }
                })
            }
        })
    }

    private fun finishLoading() {
        val b = binding ?: return
        if (isPullRefreshing) {
            isPullRefreshing = false
            b.refreshLayout.setRefreshing(false)
        }
        updateTitle()
        updateEmptyView()
    }

    /** Reads the page after the last profile shown. */
    fun loadNextPage() {
        if (profiles.isEmpty()) {
            if (!dataCenter.isLoading) reload()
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
        ApiRequest(context).sendRequest(listPath, "GET", "User", params(pointer), ResultCallback2 { response ->
            if (!isHostDestroyed()) {
                FileManager.handleResponse(context, response, SwitchingResponseCallback(8, this, pointer))
            }
        })
    }

    /** Opens the live stream of a listed user who is live; [callback] runs when done. */
    fun requestLiveStream(profile: BaseProfile, callback: ActionCallback) {
        val context = requireContext()
        ApiRequest(context).canJoinLiveStream(profile.userId, ResultCallback2 { response ->
            if (isHostDestroyed()) {
                callback.invoke()
            } else {
                FileManager.handleResponse(context, response, ApiCallback(this, 3, callback, profile))
            }
        })
    }

    fun updateTitle() {
        val b = binding ?: return
        b.titleText.text = if (dataCenter.total > 0) "$screenTitle (${dataCenter.total})" else screenTitle
    }

    fun updateEmptyView() {
        val b = binding ?: return
        b.loadingView.container.visibility = View.GONE
        b.progressBar.visibility = View.GONE
        b.emptyView.visibility = if (profiles.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /** Adds the profiles of a reply ("users") to the list. */
        @JvmStatic
        fun parseItems(fragment: ProfileActionHandler, json: JSONObject) {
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
        fun showLoadError(fragment: ProfileActionHandler, code: Int, message: String?) {
            if (!fragment.isAdded || fragment.isHidden) return
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance!!.showErrorCode(fragment.requireContext(), code, message)
        }
    }
}
