package co.renletia.c2live.features.search

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import app.callback.SwitchCallback
import app.leaderboard.LiveStreamRowBinding
import app.ui.DialogManager
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.DataCenter
import org.json.JSONObject
import java.util.TreeMap

/**
 * The search tab: streams found by a typed name ("live_stream/search"), searched once the user pauses
 * typing; the results of each query are kept so that going back to a query shows them at once.
 */
class SearchFragment : BaseFragment() {

    enum class UIState { LOADING, DEFAULT, DEFAULT_FOCUSED, DEFAULT_LOADING, RESULT_FOCUSED, RESULT_CLEARED, RESULT_BLUR, ERROR }

    /** The search field: an edit text with a stroke colour for its focused look. */
    class SearchInput(context: Context) : AppCompatEditText(context) {
        var strokeColor: Int = Color.LTGRAY
    }

    class Binding(
        @JvmField val root: View,
        @JvmField val spacerTop: View,
        @JvmField val messageInput: SearchInput,
        @JvmField val bubbleText: TextView,
        @JvmField val recyclerView: RecyclerView,
    )

    /** Runs the last scheduled action after [delay] ms without a newer one. */
    class Debouncer {
        private val handler = Handler(Looper.getMainLooper())
        var delay = 0L
        private var pending: Runnable? = null

        fun debounce(action: () -> Unit) {
            pending?.let { handler.removeCallbacks(it) }
            val runnable = Runnable { action() }
            pending = runnable
            handler.postDelayed(runnable, delay)
        }

        fun cancel() {
            pending?.let { handler.removeCallbacks(it) }
            pending = null
        }
    }

    /** Parses search replies into [resultsCache]. */
    inner class Repository {
        fun cacheResults(query: String, json: JSONObject?) {
            val results = ArrayList<LiveStreamInfo>()
            val streams = json?.optJSONArray("streams")
            if (streams != null) {
                for (i in 0 until streams.length()) {
                    val info = LiveStreamInfo(streams.optJSONObject(i))
                    if (info.hasValidProfile()) results.add(info)
                }
            }
            resultsCache[query] = results
        }
    }

    /** The found streams. */
    inner class ResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: ArrayList<LiveStreamInfo> = ArrayList()
        /** The search screen this list belongs to. */
        val searchFragment: SearchFragment get() = this@SearchFragment

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LiveStreamRowBinding.create(parent.context)
            return object : RecyclerView.ViewHolder(row.rootLayout) {}.also { it.itemView.tag = row }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView.tag as LiveStreamRowBinding
            val info = items[position]
            row.nameText.text = info.publisher.user.displayName
            row.countText.text = info.followers.toString()
            row.followButton.visibility = View.GONE
            // A tap watches a live row's stream, else opens the member's profile (as the leaderboard rows do)
            row.rootLayout.setOnClickListener {
                val main = activity as? co.renletia.c2live.features.main.MainActivity ?: return@setOnClickListener
                if (info.isLive()) main.openLiveStream(info) else main.openProfile(info.publisher.user)
            }
        }
    }

    lateinit var binding: Binding
    var uiState = UIState.DEFAULT
    var lastQuery = ""
    var suppressChange = false
    var clearPending = false
    var keyboardVisible = false
    var lastBottom = 0
    var layoutListener: KeyboardLayoutListener? = null
    val debouncer = Debouncer()
    val typingDelay = 600L
    val defaultDelay = 300L
    val defaultColor = Color.WHITE
    val strokeColor = Color.LTGRAY
    val dataCenter = DataCenter()
    val repository = Repository()
    val resultsCache = HashMap<String, ArrayList<LiveStreamInfo>>()
    val recyclerAdapter = ResultsAdapter()
    var expandAnimator: ValueAnimator? = null
    var collapseAnimator: ValueAnimator? = null
    private var searchIcon: TextView? = null

    init {
        tabKey = "Search_"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        val spacer = View(ctx)
        root.addView(spacer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(2131166071)))
        val bar = LinearLayout(ctx)
        bar.orientation = LinearLayout.HORIZONTAL
        val input = SearchInput(ctx)
        input.hint = "Search"
        input.isSingleLine = true
        val bubble = TextView(ctx)
        bubble.text = "Search"
        bubble.visibility = View.GONE
        val icon = TextView(ctx)
        icon.text = "\uD83D\uDD0D"
        searchIcon = icon
        bar.addView(icon)
        bar.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(bubble)
        root.addView(bar)
        val list = RecyclerView(ctx)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        binding = Binding(root, spacer, input, bubble, list)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = recyclerAdapter
        binding.messageInput.addTextChangedListener(SearchTextWatcher(this))
        binding.messageInput.setOnTouchListener(SearchFocusTouchListener(this))
        binding.bubbleText.setOnClickListener { performSearch(true) }
        view.post(app.banner.ActionRunnable(this, 6))
        updateUiState(UIState.LOADING)
        requestSearch("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        debouncer.cancel()
        layoutListener?.let { binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = null
    }

    /** Searches the text in the field now (from the keyboard's search action or the button). */
    fun performSearch(hideKeyboard: Boolean) {
        val query = binding.messageInput.text?.toString().orEmpty()
        if (hideKeyboard) setSearchActive(false)
        lastQuery = query
        uiState = if (query.isEmpty()) UIState.LOADING else UIState.DEFAULT_LOADING
        updateUiState(uiState)
        requestSearch(query)
    }

    /** Asks the server for the streams matching [query] ("" = the suggestions shown first). */
    fun requestSearch(query: String) {
        dataCenter.isLoading = true
        val params = TreeMap<String, Any>()
        params["keyword"] = query
        val callback: app.api.ResultCallback2 = if (query.isEmpty()) {
            // The suggestions shown before anything is typed
            app.api.ResultCallback2 { response ->
                if (!isHostDestroyed()) FileManager.handleResponse(context, response, EmptyQueryCallback(this))
            }
        } else {
            SwitchCallback(1, this, query)
        }
        ApiRequest(context).sendRequest("live_stream/search", "GET", "User", params, callback)
    }

    /** Shows the suggestions again. */
    fun resetSearch() {
        val results = resultsCache[""]
        if (results != null) {
            recyclerAdapter.items = results
            recyclerAdapter.notifyDataSetChanged()
        } else {
            requestSearch("")
        }
    }

    fun showError(errorCode: Int, message: String?) {
        if (isHostDestroyed()) return
        if (DialogManager.instance == null) DialogManager.instance = DialogManager()
        (DialogManager.instance as DialogManager).showErrorCode(requireContext(), errorCode, message)
    }

    /** Focuses the field and opens the keyboard, or clears the focus and closes it. */
    fun setSearchActive(active: Boolean) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (active) {
            binding.messageInput.requestFocus()
            imm?.showSoftInput(binding.messageInput, InputMethodManager.SHOW_IMPLICIT)
            if (layoutListener == null) {
                val listener = KeyboardLayoutListener(this)
                layoutListener = listener
                binding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }
        } else {
            binding.messageInput.clearFocus()
            imm?.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
        }
    }

    fun setSearchIconVisible(visible: Boolean) {
        searchIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Opens or closes the header above the search field (closed while the keyboard is up). */
    fun setHeaderVisible(visible: Boolean) {
        val animator = if (visible) expandAnimator else collapseAnimator
        if (animator == null) {
            binding.spacerTop.visibility = if (visible) View.VISIBLE else View.GONE
            return
        }
        expandAnimator?.cancel()
        collapseAnimator?.cancel()
        animator.start()
    }

    /** Shows the field, button and list for [state]. */
    fun updateUiState(state: UIState) {
        uiState = state
        val query = binding.messageInput.text?.toString().orEmpty()
        when (state) {
            UIState.LOADING, UIState.DEFAULT_LOADING -> binding.bubbleText.visibility = View.GONE
            UIState.DEFAULT, UIState.RESULT_CLEARED -> {
                binding.bubbleText.visibility = View.GONE
                resetSearch()
            }
            UIState.DEFAULT_FOCUSED -> binding.bubbleText.visibility = View.GONE
            UIState.RESULT_FOCUSED, UIState.RESULT_BLUR ->
                binding.bubbleText.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
            UIState.ERROR -> binding.bubbleText.visibility = View.VISIBLE
        }
        binding.recyclerView.visibility = if (state == UIState.ERROR) View.GONE else View.VISIBLE
    }
}
