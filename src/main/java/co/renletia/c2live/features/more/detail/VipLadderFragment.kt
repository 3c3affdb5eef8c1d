/*
 * Shows a VIP ladder list with pull-to-refresh, a loading view and a retry view. onCreate reads
 * the user id and data index from the arguments, plus a boolean preference. onCreateView inflates
 * the layout and builds a PullListBinding from its child views. onViewCreated attaches the adapter
 * over the ladder's users, requests the first page and wires up the click, refresh and scroll
 * listeners. Replies come back through LadderCallback objects whose mode says which request they
 * answer. The flags initialLoad, loading, loadingMore and reloading record which request is
 * running, and the binding exists only between onCreateView and onDestroyView.
 */
package co.renletia.c2live.features.more.detail

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.api.ApiRequest
import app.databinding.LoadingBinding
import app.databinding.PullListBinding
import app.databinding.TitleBarBinding
import app.callbacks.MiscUtils
import prefs.SecurePreferences
import co.renletia.c2live.features.more.vip.LiveStreamVIPLadder
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.BaseLinearLayoutManager
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.BaseView

@StabilityInferred(parameters = 0)
class VipLadderFragment : BaseFragment() {
    /**
     * Set in onViewCreated, so it must not be read before the view has been set up.
     */
    lateinit var adapter: VipLadderAdapter
    /**
     * Set in onCreateView and cleared in onDestroyView; the many non-null assertions below assume
     * the view is still alive.
     */
    var binding: PullListBinding? = null
    /**
     * The adapter is given ladder.users, so the ladder and the adapter share one list, and filling
     * that list is what fills the screen.
     */
    val ladder: LiveStreamVIPLadder = LiveStreamVIPLadder()
    lateinit var layoutManager: BaseLinearLayoutManager
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set in onViewCreated to 45 dp converted to pixels by CommonUtils.dpToPixels.
     */
    var thresholdPx = 0
    /**
     * Comes from the "ID" argument; only loadFirstPage sends it with listVip.
     */
    var userId: String = ""
    /**
     * Entries asked for in each listVip call made by this fragment.
     */
    val pageSize = 150
    val beforeKey: String = "before"
    val afterKey: String = "after"
    /**
     * Comes from the "data" argument, default 0, and is the first argument of the first-page
     * request.
     */
    var dataIndex = 0
    /**
     * Starts true, so the fragment counts as busy before any request; loadFirstPage sets it again,
     * and resetAndShowLoader clears it.
     */
    var initialLoad = true
    var loading = false
    var hasMore = false
    var hasPrevious = false
    var reloading = false
    /**
     * Read in onCreate from SecurePreferences; it is true when the key was never stored.
     */
    var featureEnabled = false

    /** A next/previous page request (LadderScrollListener) is running. */
    var loadingMore = false

    /** Pull-to-refresh is running (same flag as [reloading]). */
    var refreshing: Boolean
        get() = reloading
        set(value) { reloading = value }

    /** The first page is loading (same flag as [initialLoad]). */
    var busy: Boolean
        get() = initialLoad
        set(value) { initialLoad = value }

    /** After a failed request: clears the request flags, stops the refresh spinner and shows the retry view. */
    fun resetAndShowLoader(fragment: VipLadderFragment) {
        fragment.initialLoad = false
        fragment.loading = false
        fragment.loadingMore = false
        fragment.reloading = false
        // On failure after the view is gone, the flags are still cleared but no view is touched.
        val binding = fragment.binding ?: return
        binding.listContainer.setRefreshing(false)
        showErrorView(fragment)
    }

    init {
        // Sets the inherited tabKey when the fragment is constructed, before any lifecycle call.
        tabKey = "LiveStream/VipLoungeLadder_"
    }

    /**
     * Hides the loading and error views; callers then show the one they need, so at most one of
     * them stays visible.
     */
    fun hideStatusViews() {
        val binding = this.binding

        binding!!.fieldReplyLot.root.visibility = View.GONE
        binding.buttonReportMessage.root.visibility = View.GONE
    }

    /**
     * Marks the first load as running, shows the loading view and toggleButton, and requests the
     * page at dataIndex for userId; the reply goes to LadderCallback mode 1.
     */
    fun loadFirstPage() {
        this.initialLoad = true
        hideStatusViews()
        val binding = this.binding
        binding!!.fieldReplyLot.root.visibility = View.VISIBLE
        binding.toggleButton.visibility = View.VISIBLE

        val request = ApiRequest(context)
        val index = this.dataIndex
        val userId = this.userId
        val pageSize = this.pageSize

        // The two empty strings and pageSize fill the remaining listVip parameters; only the index
        // and user id come from the arguments.
        request.listVip(index, "", userId, pageSize, "", LadderCallback(this, 1))
    }

    /**
     * Reloads from the top and is guarded by loading, so a second call while a request is running
     * does nothing; the flag stays set until something clears it, such as resetAndShowLoader after
     * a failure.
     */
    fun loadMore() {
        if (this.loading) {
            return
        }

        this.loading = true

        val binding = this.binding
        // Scrolls the list back to its first row before the new data arrives.
        binding!!.textMessageContainer.scrollToPosition(0)

        hideStatusViews()
        binding.fieldReplyLot.root.visibility = View.VISIBLE

        val request = ApiRequest(context)

        val pageSize = this.pageSize

        // Unlike loadFirstPage, this asks from index 0 with an empty user id, and its reply goes
        // to LadderCallback mode 4.
        request.listVip(0, "", "", pageSize, "", LadderCallback(this, 4))
    }

    // Updates the shown name and photo of the returned ladder entry.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only when the request code is 500, the result code is -1 and an Intent came back.
        if (requestCode == 500 && resultCode == -1 && data != null) {
            val adapter1 = this.adapter
            val show_me_in_vip_ladder =
                data.getBooleanExtra("show_me_in_vip_ladder", false)
            // A missing "data_pos" extra defaults to -1, which fails the range check below, so
            // nothing changes.
            val data_pos = data.getIntExtra("data_pos", -1)

            val mStorage = adapter1.badgeBg
            val users = adapter1.users

            if (data_pos >= 0 && data_pos < users.size) {
                // For example, with data_pos 3 and the flag false, entry 3 gets an empty name and
                // photo, and only that row is redrawn; with the flag true, it copies the name and
                // photo from badgeBg.user.
                if (show_me_in_vip_ladder) {
                    users[data_pos].displayName = mStorage.user.displayName
                    users[data_pos].photoUrl = mStorage.user.photoUrl
                } else {
                    users[data_pos].displayName = ""
                    users[data_pos].photoUrl = ""
                }

                adapter1.notifyItemChanged(data_pos)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = getArguments()

        if (arguments != null) {
            // Bundle.getString with a default returns "" when "ID" is missing or null, so the user
            // id is never null here.
            this.userId = arguments.getString("ID", "")!!
            this.dataIndex = arguments.getInt("data", 0)
        }

        // The preference store is fetched through MiscUtils from AppPrefs.holder and must be a
        // SecurePreferences, or the cast throws.
        val holder = MiscUtils.getUtilHelper(AppPrefs.holder)
        val client = holder.prefs as SecurePreferences

        this.featureEnabled = client.getBoolean("dvl0iPRWVicdQTqP", true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the root must be a BaseConstraintLayout, or the
        // cast throws.
        val inflate: View = inflater.inflate(2131558587, container, false)
        val parent = inflate as BaseConstraintLayout

        // Id of the view being looked up, reported if it is missing.
        var missingId = 2131362355
        // Views are looked up one at a time, and missingId is advanced before each lookup, so on
        // failure it names the first view not found; for example, if the four Guidelines exist but
        // the ImageButton does not, the throw reports 2131362386.
        if (ViewBindings.findChildViewById<Guideline>(inflate, 2131362355) != null) {
            missingId = 2131362356
            if (ViewBindings.findChildViewById<Guideline>(inflate, 2131362356) != null) {
                missingId = 2131362361
                if (ViewBindings.findChildViewById<Guideline>(inflate, 2131362361) != null) {
                    missingId = 2131362362
                    if (ViewBindings.findChildViewById<Guideline>(inflate, 2131362362) != null) {
                        missingId = 2131362386
                        val button = ViewBindings.findChildViewById<ImageButton>(inflate, 2131362386)
                        if (button != null) {
                            missingId = 2131362693
                            val toolbarView = ViewBindings.findChildViewById<View>(inflate, 2131362693)
                            if (toolbarView != null) {
                                // The toolbar child gets its own TitleBarBinding, nested inside
                                // the PullListBinding.
                                val toolbarBinding = TitleBarBinding.bind(toolbarView)
                                missingId = 2131362695
                                val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(inflate, 2131362695)
                                if (constraintLayout != null) {
                                    missingId = 2131362697
                                    val loadingView = ViewBindings.findChildViewById<View>(inflate, 2131362697)
                                    if (loadingView != null) {
                                        val loadingLayout = loadingView as ConstraintLayout
                                        // The loading view serves as both arguments of
                                        // LoadingBinding.
                                        val fieldReplyLot = LoadingBinding(loadingLayout, loadingLayout)
                                        missingId = 2131362898
                                        val progressBar = ViewBindings.findChildViewById<BaseProgressBar>(inflate, 2131362898)
                                        if (progressBar != null) {
                                            missingId = 2131362899
                                            val progressBar2 = ViewBindings.findChildViewById<BaseProgressBar>(inflate, 2131362899)
                                            if (progressBar2 != null) {
                                                missingId = 2131362938
                                                val refreshLayout = ViewBindings.findChildViewById<BasePullRefreshLayout>(inflate, 2131362938)
                                                if (refreshLayout != null) {
                                                    missingId = 2131362962
                                                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(inflate, 2131362962)
                                                    if (recyclerView != null) {
                                                        missingId = 2131363368
                                                        val textView = ViewBindings.findChildViewById<TextView>(inflate, 2131363368)
                                                        if (textView != null) {
                                                            missingId = 2131363421
                                                            val textView2 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, 2131363421)
                                                            if (textView2 != null) {
                                                                missingId = 2131363422
                                                                val textView3 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, 2131363422)
                                                                if (textView3 != null) {
                                                                    missingId = 2131363423
                                                                    val textView4 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, 2131363423)
                                                                    if (textView4 != null) {
                                                                        missingId = 2131363436
                                                                        // These two text views are only checked for presence
                                                                        // and are not kept in the binding.
                                                                        if (ViewBindings.findChildViewById<AppCompatTextView>(inflate, 2131363436) != null) {
                                                                            missingId = 2131363641
                                                                            if (ViewBindings.findChildViewById<AppCompatTextView>(inflate, 2131363641) != null) {
                                                                                missingId = 2131363742
                                                                                val toggleView = ViewBindings.findChildViewById<View>(inflate, 2131363742)
                                                                                if (toggleView != null) {
                                                                                    missingId = 2131363801
                                                                                    val baseView = ViewBindings.findChildViewById<BaseView>(inflate, 2131363801)
                                                                                    if (baseView != null) {
                                                                                        missingId = 2131363802
                                                                                        val baseView2 = ViewBindings.findChildViewById<BaseView>(inflate, 2131363802)
                                                                                        if (baseView2 != null) {
                                                                                            missingId = 2131363803
                                                                                            val baseView3 = ViewBindings.findChildViewById<BaseView>(inflate, 2131363803)
                                                                                            if (baseView3 != null) {
                                                                                                // Built only after every lookup succeeded; the
                                                                                                // argument order must match PullListBinding's
                                                                                                // constructor, because several arguments share a
                                                                                                // type.
                                                                                                val pullListBinding = PullListBinding(
                                                                                                    parent,
                                                                                                    button,
                                                                                                    toolbarBinding,
                                                                                                    constraintLayout,
                                                                                                    fieldReplyLot,
                                                                                                    progressBar,
                                                                                                    progressBar2,
                                                                                                    refreshLayout,
                                                                                                    recyclerView,
                                                                                                    textView,
                                                                                                    textView2,
                                                                                                    textView3,
                                                                                                    textView4,
                                                                                                    toggleView,
                                                                                                    baseView,
                                                                                                    baseView2,
                                                                                                    baseView3
                                                                                                )
                                                                                                this.binding = pullListBinding

                                                                                                return parent
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup fails; getResourceName turns missingId into the view's
        // resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                inflate.getResources().getResourceName(missingId)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes any later non-null access throw until onCreateView runs
        // again.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the host flag is set, all setup is skipped, so adapter and layoutManager stay unset
        // and no first page is requested.
        if (isHostFlagSet()) {
            return
        }

        val context = this.context

        val baseLinearLayoutManager = BaseLinearLayoutManager(context)
        this.layoutManager = baseLinearLayoutManager

        // The layout manager's starting orientation is copied from its default orientation.
        baseLinearLayoutManager.initialOrientation =
            baseLinearLayoutManager.defaultOrientation

        val context2 = this.context
        // Computed once per view creation and stored in thresholdPx.
        val i = CommonUtils.dpToPixels(context2, 45.0f)

        this.thresholdPx = i

        val context3 = this.context
        val vipLevelStickyTop = this.ladder.users
        val adapter = VipLadderAdapter(
            context3,
            vipLevelStickyTop
        )

        this.adapter = adapter

        val binding1 = this.binding

        val recyclerView = binding1!!.textMessageContainer
        val layoutManager = this.layoutManager

        recyclerView.setLayoutManager(layoutManager)

        val binding2 = this.binding
        val replyAdapter1 = this.adapter

        // The adapter is attached only after the layout manager, so the list has a layout before
        // it gets data.
        binding2!!.textMessageContainer.setAdapter(replyAdapter1)

        val binding3 = this.binding
        // With nested scrolling off, the list does not pass its scrolling to parent scrolling
        // containers.
        binding3!!.textMessageContainer.setNestedScrollingEnabled(false)

        val binding4 = this.binding
        // Dragging is turned off on the refresh layout; its refresh listener is attached further
        // below.
        binding4!!.fieldCoverLetter.setEnableDragging(false)

        // Runs only after the binding and adapter are ready, because it changes the binding's
        // views and its callback may fill the adapter's list.
        loadFirstPage()

        val binding5 = this.binding
        // Each listener gets this fragment and a mode: LadderClickListener uses modes 0, 1 and 2
        // for the back button, the title and the retry button, and LadderScrollClickListener uses
        // modes 0 to 2 for the two dividers and the spinner.
        binding5!!.buttonBack.setOnClickListener(LadderClickListener(this, 0))

        val binding6 = this.binding
        binding6!!.textTitle.setOnClickListener(LadderClickListener(this, 1))

        val binding7 = this.binding
        binding7!!.divider.setOnClickListener(LadderScrollClickListener(this, 0))

        val binding8 = this.binding
        binding8!!.divider2.setOnClickListener(LadderScrollClickListener(this, 1))

        val binding9 = this.binding
        binding9!!.viewSpinner.setOnClickListener(LadderScrollClickListener(this, 2))

        val binding10 = this.binding
        // LadderCallback mode 0 serves as the pull-to-refresh listener.
        binding10!!.fieldCoverLetter.setOnRefreshListener(LadderCallback(this, 0))

        val binding11 = this.binding
        // One LadderScrollListener watches this list's scrolling for as long as the view exists.
        binding11!!.textMessageContainer.addOnScrollListener(LadderScrollListener(this))

        val binding12 = this.binding
        binding12!!.buttonReportMessage.retryButton.setOnClickListener(LadderClickListener(this, 2))
    }

    companion object {
        // Hides the other status views and shows the error view.
        @JvmStatic
        fun showErrorView(fragment: VipLadderFragment) {
            // Hiding the other status views first leaves the error view as the only one visible.
            fragment.hideStatusViews()
            val binding = fragment.binding
            binding!!.buttonReportMessage.root.visibility = View.VISIBLE
        }
    }

}
