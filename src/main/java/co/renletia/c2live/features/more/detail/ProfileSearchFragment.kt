/*
 * Shows a list of profiles read through ApiRequest.listBlocks and lets the user search, select or
 * remove them in place. onCreateView builds the binding and an adapter over items, then
 * onViewCreated wires the clicks, back handling, a scroll listener and a text watcher before
 * calling fetchFirstPage, whose reply goes to UserListCallback with this fragment. refreshViews
 * then switches between the empty layout, the browse header and the search header, based on
 * searchActive and whether items is empty. items is what the adapter shows, while allItems is the
 * full list that onClearClicked copies back into items. Most methods use binding!!, so they must
 * run only while the view exists.
 */
package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiRequest
import app.listeners.ResponseCallback
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.utility.hideKeyboardFromView
import session.AppContext
import app.databinding.CoverBinding
import org.json.JSONObject

class ProfileSearchFragment : BaseFragment() {

    var binding: CoverBinding? = null
    var adapter: ProfileAdapterS2? = null

    var loading = false
    var paused = false
    var pending = false
    var searchActive = false

    var helper: DetailRunnable? = null

    /**
     * The same list object is handed to the adapter, so every change to it must be followed by a
     * notify call.
     */
    val items = ArrayList<BaseProfile>()
    /**
     * Full list that onClearClicked copies back into items when a search ends.
     */
    val allItems = ArrayList<BaseProfile>()
    var query = ""
    val delayMs = 500L
    val pollIntervalMs = 800L
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** A name search request is running. */
    var searching = false

    val ctx: android.content.Context
        get() = requireContext()

    /** A first-page read is running (the reply callbacks clear it); same flag as [loading]. */
    var showProgress: Boolean
        get() = loading
        set(value) {
            loading = value
        }

    /** A next-page read is running; same flag as [paused]. */
    var isBusy: Boolean
        get() = paused
        set(value) {
            paused = value
        }

    /** Shows the progress of a running name search. */
    fun showProgress() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    /** Enables the select / clear action of the title bar. */
    fun setActionEnabled(enabled: Boolean) {
        binding?.gradientView?.isEnabled = enabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CoverBinding.inflate(inflater, container, false)
        adapter = ProfileAdapterS2(context, items)

        // Taps and long presses on a row only hide the keyboard here; the long press returns true,
        // so the event is consumed.
        adapter!!.onItemClick = { _, _ -> context.hideKeyboardFromView(binding!!.nameInput) }
        adapter!!.onItemLongClick = { _, _ -> context.hideKeyboardFromView(binding!!.nameInput); true }

        binding!!.footerView.layoutManager = LinearLayoutManager(context)
        binding!!.footerView.adapter = adapter
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is dropped with the view; while the view
        // lives, every back press goes through handleBack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })

        binding!!.actionButton.setOnClickListener {
            handleBack()
        }
        // Flipping selection mode can change every row, so the whole list is redrawn.
        binding!!.gradientView.setOnClickListener {
            adapter?.let {
                it.selectionMode = !it.selectionMode
                it.notifyDataSetChanged()
            }
        }

        binding!!.footerView.addOnScrollListener(LoadMoreScrollListener2(this))
        // Re-runs fetchFirstPage, which returns at once if a first-page read is already running.
        binding!!.statusIcon.content.setOnClickListener {
            fetchFirstPage()
        }
        binding!!.countText.setOnClickListener {
            onClearClicked()
        }
        binding!!.badgeView.setOnClickListener {
            // Switches to the search header without changing the list contents.
            searchActive = true
            refreshViews()
        }
        binding!!.avatarView.setOnClickListener {
            binding!!.nameInput.setText("")
        }
        binding!!.nameInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                context.hideKeyboardFromView(binding!!.nameInput)
        }

        binding!!.nameInput.addTextChangedListener(SearchTextWatcher(this))
        fetchFirstPage()
    }

    fun fetchFirstPage() {
        // Stops overlapping first-page reads; both callbacks clear the flag, so another fetch can
        // start only after a reply.
        if (loading) return
        loading = true; showLoading()
        ApiRequest(context).listBlocks("", 20,
            object : ResponseCallback {
                override fun onSuccess(raw: Any?) { val response = raw as JSONObject?
                    loading = false
                    UserListCallback(this@ProfileSearchFragment, 0).onSuccess(response)
                }

                override fun onError(raw: Any?, code: Int, msg: String) { val response = raw as JSONObject?
                    loading = false
                    refreshViews()
                }
            }
        )
    }

    fun handleBack() {
        // A back press first leaves search mode; only when searchActive is false and the input is
        // hidden is the back stack popped.
        if (searchActive || binding!!.nameInput.isVisible) {
            onClearClicked()
        } else {
            try {
                // popBackStackImmediate throws IllegalStateException after the state is saved, and
                // that case is only logged.
                parentFragmentManager.popBackStackImmediate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns without change when all is true. Each list loses only its first match, and the loop
     * breaks right away, so removeAt never shifts an index it still reads. Example: items [a, b,
     * c] with b removed gives [a, c] and notifyItemRemoved(1). The cache entry is removed only
     * when the id is found in items.
     */
    fun removeUser(userId: String, all: Boolean) {
        if (all)
            return
        for (pos in 0 until items.size) {
            if (items[pos].userId == userId) {
                AppContext.profileCache.remove(userId)
                items.removeAt(pos)
                adapter?.notifyItemRemoved(pos)
                break
            }
        }
        for (ap in 0 until allItems.size) {
            if (allItems[ap].userId == userId) {
                allItems.removeAt(ap)
                break
            }
        }
        toggleActionButton(items.isEmpty())
        refreshViews()
    }

    /**
     * Greys out and disables the select action when the list is empty; otherwise it is tinted and
     * enabled again.
     */
    fun toggleActionButton(empty: Boolean) {
        if (empty) {
            binding!!.gradientView.isEnabled = false
            binding!!.gradientView.setTextColor(ContextCompat.getColor(requireContext(), R.color.lightGrey))
        } else {
            binding!!.gradientView.setTextColor(ContextCompat.getColor(requireContext(), R.color.c2Live))
            binding!!.gradientView.isEnabled = true
        }
    }

    /**
     * Resets the query, search mode, selection mode and pending flag, then refills items from
     * allItems and leaves the action enabled.
     */
    fun onClearClicked() {
        context.hideKeyboardFromView(binding!!.nameInput)
        binding!!.nameInput.setText("")
        query = ""
        searchActive = false
        adapter?.selectionMode = false
        pending = false
        items.clear(); items.addAll(allItems); adapter?.notifyDataSetChanged(); refreshViews()
        toggleActionButton(false)
    }

    fun showLoading() {
        hideStates()
        binding!!.statusBadge.root.visibility = View.VISIBLE
        binding!!.titleText.visibility = View.GONE
    }

    fun hideStates() {
        // INVISIBLE rather than GONE keeps the list's space in the layout while a state view
        // covers it.
        binding!!.footerView.visibility = View.INVISIBLE
        binding!!.statusBadge.root.visibility = View.GONE
        binding!!.statusIcon.content.visibility = View.GONE
    }

    fun refreshViews() {
        hideStates()
        binding!!.footerView.visibility = View.VISIBLE
        // Empty layout: with searchActive false and no items, every header view except titleText
        // is hidden.
        if (!searchActive && items.isEmpty()) {
            binding!!.bottomView.visibility = View.GONE
            binding!!.badgeView.visibility = View.GONE
            binding!!.timeText.visibility = View.GONE
            binding!!.nameInput.visibility = View.GONE
            binding!!.subtitleText.visibility = View.GONE
            binding!!.avatarView.visibility = View.GONE
            binding!!.countText.visibility = View.GONE
            binding!!.gradientView.visibility = View.GONE
            binding!!.titleText.visibility = View.VISIBLE
        } else {
            binding!!.bottomView.visibility = View.VISIBLE
            binding!!.gradientView.visibility = View.VISIBLE
            binding!!.titleText.visibility = View.VISIBLE
            if (!searchActive) {
                binding!!.badgeView.visibility = View.VISIBLE
                binding!!.timeText.visibility = View.VISIBLE
                // Browse header: the input is kept INVISIBLE rather than GONE, so it still holds
                // its place.
                binding!!.nameInput.visibility = View.INVISIBLE
                binding!!.subtitleText.visibility = View.INVISIBLE
                binding!!.avatarView.visibility = View.GONE
                binding!!.countText.visibility = View.GONE
            } else {
                // Search header: avatarView is not set on this path and keeps whatever visibility
                // it had.
                binding!!.badgeView.visibility = View.INVISIBLE
                binding!!.timeText.visibility = View.INVISIBLE
                binding!!.nameInput.visibility = View.VISIBLE
                binding!!.subtitleText.visibility = View.VISIBLE
                binding!!.countText.visibility = View.VISIBLE
            }
        }
    }
}
