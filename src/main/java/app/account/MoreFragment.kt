/*
 * Builds the account menu screen: onCreate takes the current profile and a billing helper,
 * onCreateView binds each row by id, and onViewCreated fills the rows from the profile, attaches a
 * click handler to each and starts the settings and VIP lounge requests. The same
 * refresh-and-fetch steps run again when the fragment is shown or resumed, except on its first
 * resume. Both fetches are guarded by flags, so each request goes out only while its flag is still
 * clear. Server calls go through ApiRequest with callback objects that carry this fragment and an
 * int tag. Results come back through onResult, the "agency_closed" fragment result listener and a
 * local broadcast receiver that is registered only between onStart and onStop.
 */
package app.account

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiRequest
import app.callbacks.ResponseHandler
import app.callback.SearchFilter
import app.callbacks2.MultiActionReceiver
import app.callbacks2.WalletResponseHandler
import app.listeners.ResultListener
import handlers.ProfileFetchHolder
import co.renletia.c2live.utility.AppState
import session.ProfileStore
import app.tasks.BufferPool
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.sac.AgencyFragment
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.purchases.BillingListener
import co.renletia.c2live.purchases.QueryPurchasesListener
import co.renletia.c2live.utility.FileManagerConfig
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.RowTextView
import com.android.billingclient.api.QueryPurchasesParams
import java.util.TreeMap
import org.json.JSONObject

/**
 * As a ResultListener it receives an int channel in onResult; its state flags are public vars,
 * which the companion functions read and set on the instance passed to them.
 */
class MoreFragment : BaseFragment(), ResultListener {

    companion object {
        /**
         * Tracing the two flags: on the first call filterRequested is false, so it becomes true,
         * filterSent stays false and the request is sent; on the second call filterRequested is
         * already true, so filterSent becomes true and the function returns before building
         * params.
         */
        @JvmStatic
        fun postContentFilter(filterValue: Int, fragment: MoreFragment) {
            // Once a request has been made, any further call is dropped
            if (fragment.filterRequested) {
                fragment.filterSent = true
            }
            fragment.filterRequested = true
            if (fragment.filterSent) return

            // The body carries a single "content_filter" entry holding filterValue.
            val params: TreeMap<String, Any> = TreeMap()
            params["content_filter"] = filterValue
            // The BufferPool callback gets the fragment, the requested value and the tag 2, so the
            // response handler knows which value was asked for.
            ApiRequest(fragment.hostContext).updateProfile(params, BufferPool(
                fragment,
                filterValue,
                2
            ))
        }

        /**
         * Sends a stored purchase to the server's restore endpoint as a POST, with a
         * ProfileFetchHolder tagged 5 that also keeps the purchase object.
         */
        @JvmStatic
        fun restorePurchase(fragment: MoreFragment, purchase: JSONObject) {
            val params: TreeMap<String, Any> = TreeMap()
            // The whole purchase JSON is serialised to a string and sent as the "token" value, not
            // just one field of it.
            params["token"] = purchase.toString()
            ApiRequest(fragment.hostContext).sendRequest("bank/restore_purchase", "POST", "User", params, ProfileFetchHolder(
                5,
                fragment,
                false,
                purchase
            ))
        }
    }

    /**
     * Created in onCreate; queryPurchases dereferences it with !!, so it must not be called before
     * onCreate, and onDestroy disconnects its manager.
     */
    var billingManager: BillingListener? = null
    /**
     * Set by fetchSettings before it sends the request; while true, further fetchSettings calls
     * return at once.
     */
    var agencyLoading = false
    /**
     * Lets onResume skip its first run, since onViewCreated has already done the same refresh and
     * fetches.
     */
    var firstResume = true
    var hasLoaded = false
    var loaded = false
    /**
     * filterRequested and filterSent are the two flags postContentFilter uses to let only one
     * content filter update through.
     */
    var filterRequested = false
    var filterSent = false
    lateinit var profile: Profile
    /**
     * Tagged 1 and registered for the "moreFragmentBroadcastReceiver" action in onStart, then
     * unregistered in onStop.
     */
    val broadcastReceiver: MultiActionReceiver? = MultiActionReceiver(
        this,
        1
    )
    var mainHandler: Handler? = null
    /**
     * Set by fetchVipLounge so the "vip/lounge" request is sent only while this is still false.
     */
    var vipLoaded = false
    lateinit var closeButton: ImageButton
    lateinit var scrollView: ScrollView
    lateinit var titleText: AppCompatTextView
    lateinit var statusRow: RowTextView
    lateinit var nameRow: RowTextView
    lateinit var genderRow: RowTextView
    lateinit var photosRow: RowTextView
    lateinit var agencyRow: RowTextView
    lateinit var supportRow: RowTextView
    lateinit var adminRow: RowTextView
    lateinit var notificationsRow: RowTextView
    lateinit var inboxRow: RowTextView
    lateinit var unreadBadge: AppCompatImageView
    lateinit var friendsRow: RowTextView
    lateinit var usernameText: AppCompatTextView
    lateinit var verifiedBadge: AppCompatTextView
    lateinit var bioText: AppCompatTextView
    lateinit var locationText: AppCompatTextView
    lateinit var loadingBar: ProgressBar
    lateinit var subscriptionRow: RowTextView
    lateinit var creatorRow: RowTextView
    lateinit var helpRow: RowTextView
    lateinit var historyRow: RowTextView
    lateinit var accountRow: RowTextView
    lateinit var blockedRow: RowTextView
    lateinit var premiumRow: RowTextView
    lateinit var upgradeRow: RowTextView
    lateinit var restoreRow: RowTextView
    lateinit var settingsRow: RowTextView
    lateinit var rateRow: RowTextView
    lateinit var optionsRow: RowTextView
    lateinit var vipIcon: AppCompatImageView
    lateinit var feedbackRow: RowTextView
    lateinit var privacyRow: RowTextView
    lateinit var reportRow: RowTextView
    lateinit var contactRow: RowTextView
    lateinit var languageRow: RowTextView
    lateinit var logoutRow: RowTextView
    lateinit var secondLoadingBar: ProgressBar
    /**
     * As built here premiumEnabled is false, so refreshProfileViews keeps premiumRow GONE unless
     * something later sets it true.
     */
    val filterSettings: SearchFilter = SearchFilter().apply {
        enabled = true
        premiumEnabled = false
        listId = ""
        minAge = 0
        minLevel = 0
        maxLevel = 0
        badgeLevels = ArrayList<Any>()
        timestamp = 0L
        minTimestamp = 0L
    }

    init {
        // Sets the tab key this fragment is known by, from construction onward.
        tabKey = "More_"
    }

    override fun onResult(event: Any?) {
        // The event must be an Int; any other type makes this cast throw.
        val channel = event as Int
        if (channel == 2) {
            val appState = UserSession.getInstance()
            // The shared app state is created on demand, so the unread count reads as that of a
            // new AppState rather than failing on null.
            if (appState.appState == null) appState.appState = AppState()
            unreadBadge.visibility = if (appState.appState.unreadCount > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns the container id only when the host is a MainActivity; any other host gets 0, which
     * openAgency and openSupportCreator pass straight to add().
     */
    fun getContainerId(): Int {
        val activity = hostContext
        if (activity is MainActivity) return 2131362375
        return 0
    }

    fun fetchSettings() {
        if (agencyLoading) return
        agencyLoading = true
        // The ResponseHandler is tagged 10 and holds this fragment.
        ApiRequest(hostContext).fetchSettings(
            ResponseHandler(
                this,
                10
            )
        )
    }

    fun fetchVipLounge() {
        if (vipLoaded) return
        vipLoaded = true
        // A GET with no parameters; the ActionCallback tagged 0 receives the lounge response.
        ApiRequest(hostContext).sendRequest("vip/lounge", "GET", "User", null, ActionCallback(
            0,
            this
        ))
    }

    fun queryPurchases() {
        // Needs billingManager from onCreate; a null here throws.
        val manager = billingManager!!.getManager()
        val callback = ActionCallback(
            1,
            this
        )
        // Asks the billing client for in-app (one-time) purchases only; the result is delivered
        // asynchronously to QueryPurchasesListener, which carries the ActionCallback tagged 1.
        val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        manager.billingClient.queryPurchasesAsync(params, QueryPurchasesListener(manager, callback, 1))
    }

    /**
     * Needs profile (set in onCreate) and the views (bound in onCreateView); it re-reads
     * everything on each call, so it can be run again on every show or resume.
     */
    fun refreshProfileViews() {
        adminRow.visibility = if (FileManagerConfig.defaults().priority == 1) View.VISIBLE else View.GONE
        agencyRow.visibility = if (profile.user.agencyEnabled) View.VISIBLE else View.GONE
        val session = UserSession.getInstance()
        if (session.appState == null) session.appState = AppState()
        // Unlike onResult, which uses GONE, a zero count here makes the badge INVISIBLE, so it
        // keeps its space in the layout.
        unreadBadge.visibility = if (session.appState.unreadCount > 0) View.VISIBLE else View.INVISIBLE

        if (profile.agencyOwner) {
            statusRow.text = getString(2131952451)
        } else {
            statusRow.text = getString(2131952464)
        }
        // An empty joinedAgencyName falls back to a fixed string resource.
        if (profile.joinedAgencyName.isNotEmpty()) {
            nameRow.text = profile.joinedAgencyName
        } else {
            nameRow.text = getString(2131952446)
        }

        val username = profile.user.displayName
        // Example: displayName "sam" shows "@sam"; a null or blank name leaves whatever text the
        // view already had, and the same holds for location and bio below.
        if (!username.isNullOrBlank()) {
            usernameText.text = "@%s".format(username)
        }

        val location = profile.user.locationCity
        if (!location.isNullOrBlank()) {
            locationText.text = location
        }

        // The bio line is filled from profile.email.
        val bio = profile.email
        if (!bio.isNullOrBlank()) {
            bioText.text = bio
        }

        verifiedBadge.visibility = if (profile.pinCodeStatus == 1) View.VISIBLE else View.GONE
        premiumRow.visibility = if (filterSettings.premiumEnabled) View.VISIBLE else View.GONE
        // This only ever hides upgradeRow; nothing here makes it visible again once hidden.
        if (!profile.isRegistrationSourceOne()) upgradeRow.visibility = View.GONE
        settingsRow.visibility = View.VISIBLE
        // Once a content filter change has been requested, the VIP icon is no longer redrawn from
        // the profile here.
        if (!filterRequested) updateVipIcon()
    }

    /**
     * If an "Agency_" fragment already exists it is only shown again; otherwise a new one is added
     * on top with this fragment hidden and pushed to the back stack, so Back returns here. The url
     * argument is not used, and only template reaches the new fragment.
     */
    fun openAgency(url: String, template: String) {
        try {
            val fragmentManager = parentFragmentManager
            val existing = fragmentManager.findFragmentByTag("Agency_")
            if (existing is AgencyFragment) {
                fragmentManager.beginTransaction().show(existing).commit()
            } else {
                val agencyFragment = AgencyFragment()
                agencyFragment.currentUrl = template
                fragmentManager.beginTransaction()
                    .hide(this)
                    .add(getContainerId(), agencyFragment, "Agency_")
                    .addToBackStack("Agency_")
                    .commit()
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Same show-or-add flow as openAgency under the "SupportCreator_" tag, except that url is
     * handed to the new fragment as its pending url.
     */
    fun openSupportCreator(url: String, template: String) {
        try {
            val fragmentManager = parentFragmentManager
            val existing = fragmentManager.findFragmentByTag("SupportCreator_")
            if (existing is SupportCreatorFragment) {
                fragmentManager.beginTransaction().show(existing).commit()
            } else {
                val creatorFragment = SupportCreatorFragment()
                creatorFragment.setPendingUrl(url)
                creatorFragment.currentUrl = template
                fragmentManager.beginTransaction()
                    .hide(this)
                    .add(getContainerId(), creatorFragment, "SupportCreator_")
                    .addToBackStack("SupportCreator_")
                    .commit()
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun updateVipIcon() {
        // A contentFilter of 1 selects one drawable; any other value, including 0, selects the
        // other.
        val isPremiumContent = profile.contentFilter == 1
        vipIcon.setImageResource(if (isPremiumContent) 2131231730 else 2131231729)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile comes from ProfileStore at creation time and is not reloaded later in this
        // class, so the refreshes redraw from this same object.
        profile = ProfileStore.currentProfile
        billingManager = BillingListener()
        Handler()
        mainHandler = Handler()
        // Listens for the "agency_closed" result from the parent fragment manager, bound to this
        // fragment's lifecycle, through a WalletResponseHandler tagged 2.
        parentFragmentManager.setFragmentResultListener("agency_closed", this, WalletResponseHandler(
                this,
                2
            ))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every lateinit view is bound here, before onViewCreated and the refreshes read them.
        val root = inflater.inflate(2131558592, container, false)
        closeButton = root.findViewById(2131362386)
        scrollView = root.findViewById(2131363011)
        adminRow = root.findViewById(2131363576)
        agencyRow = root.findViewById(2131363284)
        supportRow = root.findViewById(2131363683)
        unreadBadge = root.findViewById(2131362459)
        inboxRow = root.findViewById(2131363414)
        blockedRow = root.findViewById(2131363630)
        reportRow = root.findViewById(2131363386)
        friendsRow = root.findViewById(2131363658)
        accountRow = root.findViewById(2131363605)
        titleText = root.findViewById(2131363617)
        notificationsRow = root.findViewById(2131363635)
        statusRow = root.findViewById(2131363603)
        nameRow = root.findViewById(2131363451)
        genderRow = root.findViewById(2131363280)
        photosRow = root.findViewById(2131363473)
        subscriptionRow = root.findViewById(2131363259)
        usernameText = root.findViewById(2131363260)
        creatorRow = root.findViewById(2131363261)
        locationText = root.findViewById(2131363262)
        historyRow = root.findViewById(2131363257)
        bioText = root.findViewById(2131363258)
        verifiedBadge = root.findViewById(2131363265)
        loadingBar = root.findViewById(2131362900)
        premiumRow = root.findViewById(2131363680)
        upgradeRow = root.findViewById(2131363264)
        restoreRow = root.findViewById(2131363263)
        settingsRow = root.findViewById(2131363266)
        rateRow = root.findViewById(2131363254)
        val inviteRow: RowTextView = root.findViewById(2131363255)
        vipIcon = root.findViewById(2131362453)
        helpRow = root.findViewById(2131363628)
        feedbackRow = root.findViewById(2131363458)
        privacyRow = root.findViewById(2131363371)
        contactRow = root.findViewById(2131363582)
        secondLoadingBar = root.findViewById(2131362903)
        optionsRow = root.findViewById(2131363481)
        root.findViewById<AppCompatImageView>(2131362586)
        languageRow = root.findViewById(2131363337)
        logoutRow = root.findViewById(2131363338)
        // A fixed version label is written straight into its text view.
        root.findViewById<AppCompatTextView>(2131363672).text = "v 1.6.1"
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe calls skip the disconnect when no billing manager or manager exists.
        billingManager?.getManager()?.disconnect()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden, the scroll is stopped and nothing is refreshed.
        if (hidden) {
            scrollView.stopNestedScroll()
            return
        }
        val activity = hostContext
        // When the user's showNav is false and the host is a MainActivity, the host's navigation
        // is updated first.
        if (!profile.user.showNav && activity is MainActivity) activity.updateNavigation()
        refreshProfileViews()
        // These fetches go out again only if their guard flags are still clear.
        fetchVipLounge()
        fetchSettings()
    }

    override fun onResume() {
        super.onResume()
        // When the host flag is set, resume does nothing, and firstResume is not cleared.
        if (isHostFlagSet()) return
        // The first resume follows onViewCreated, which has already refreshed the views
        if (firstResume) {
            firstResume = false
            return
        }
        // A hidden fragment can still resume; it then only stops the scroll, as onHiddenChanged
        // does.
        if (isHidden) {
            scrollView.stopNestedScroll()
            return
        }
        val activity = hostContext
        if (!profile.user.showNav && activity is MainActivity) activity.updateNavigation()
        refreshProfileViews()
        fetchVipLounge()
        fetchSettings()
    }

    override fun onStart() {
        super.onStart()
        // Registration here and removal in onStop keep the receiver active only while the fragment
        // is started.
        broadcastReceiver?.let {
            LocalBroadcastManager.getInstance(hostContext).registerReceiver(it, IntentFilter("moreFragmentBroadcastReceiver"))
        }
    }

    override fun onStop() {
        super.onStop()
        broadcastReceiver?.let {
            LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the host flag is set, nothing below runs: no refresh, no click listeners and no
        // fetches.
        if (isHostFlagSet()) return
        val activity = hostContext
        if (!profile.user.showNav && activity is MainActivity) activity.updateNavigation()
        refreshProfileViews()
        // Each AccountActionHandler gets this fragment and an int that differs between rows, 0 to
        // 28 across this method; EmptyState and BaseStandaloneFragment each use 0 and 1.
        closeButton.setOnClickListener(AccountActionHandler(
            21,
            this
        ))
        adminRow.setOnClickListener(AccountActionHandler(
            22,
            this
        ))
        agencyRow.setOnClickListener(EmptyState(
            0,
            this
        ))
        supportRow.setOnClickListener(AccountActionHandler(
            23,
            this
        ))
        inboxRow.setOnClickListener(AccountActionHandler(
            24,
            this
        ))
        blockedRow.setOnClickListener(AccountActionHandler(
            25,
            this
        ))
        reportRow.setOnClickListener(EmptyState(
            1,
            this
        ))
        friendsRow.setOnClickListener(AccountActionHandler(
            26,
            this
        ))
        accountRow.setOnClickListener(AccountActionHandler(
            27,
            this
        ))
        titleText.setOnClickListener(AccountActionHandler(
            0,
            this
        ))
        notificationsRow.setOnClickListener(AccountActionHandler(
            1,
            this
        ))
        statusRow.setOnClickListener(AccountActionHandler(
            2,
            this
        ))
        nameRow.setOnClickListener(AccountActionHandler(
            3,
            this
        ))
        genderRow.setOnClickListener(AccountActionHandler(
            4,
            this
        ))
        photosRow.setOnClickListener(BaseStandaloneFragment(
            0,
            this
        ))
        subscriptionRow.setOnClickListener(AccountActionHandler(
            5,
            this
        ))
        creatorRow.setOnClickListener(AccountActionHandler(
            6,
            this
        ))
        historyRow.setOnClickListener(AccountActionHandler(
            7,
            this
        ))
        verifiedBadge.setOnClickListener(AccountActionHandler(
            8,
            this
        ))
        premiumRow.setOnClickListener(AccountActionHandler(
            9,
            this
        ))
        upgradeRow.setOnClickListener(AccountActionHandler(
            10,
            this
        ))
        restoreRow.setOnClickListener(AccountActionHandler(
            11,
            this
        ))
        settingsRow.setOnClickListener(AccountActionHandler(
            12,
            this
        ))
        // This row is looked up by its generated resource id from the created view instead of a
        // bound field.
        view.findViewById<View>(co.renletia.c2live.R.id.more_location_row).setOnClickListener(AccountActionHandler(28, this)) // the member's location
        rateRow.setOnClickListener(AccountActionHandler(
            13,
            this
        ))
        vipIcon.setOnClickListener(BaseStandaloneFragment(
            1,
            this
        ))
        helpRow.setOnClickListener(AccountActionHandler(
            14,
            this
        ))
        feedbackRow.setOnClickListener(AccountActionHandler(
            15,
            this
        ))
        privacyRow.setOnClickListener(AccountActionHandler(
            16,
            this
        ))
        contactRow.setOnClickListener(AccountActionHandler(
            17,
            this
        ))
        optionsRow.setOnClickListener(AccountActionHandler(
            18,
            this
        ))
        languageRow.setOnClickListener(AccountActionHandler(
            19,
            this
        ))
        logoutRow.setOnClickListener(AccountActionHandler(
            20,
            this
        ))
        // Run last, after the views are filled and the listeners are set; each call is skipped if
        // its guard flag is already set.
        fetchVipLounge()
        fetchSettings()
    }
}
