package co.renletia.c2live.features.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.account.MoreFragment
import app.api.ApiRequest
import app.api.ApiTask
import app.api.AppForegroundCallback
import java.util.TreeMap
import app.callbacks.ActivityBackHandler
import app.callbacks2.ActionCallback
import app.callbacks2.MainActivityCallbacks
import app.callbacks2.MainActivityClickListener
import app.callbacks2.MultiActionReceiver
import app.callbacks2.ServiceBinding
import app.leaderboard.LeaderboardFragment
import app.secure.CipherStore
import app.ui.DialogManager
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.BaseApp
import prefs.SecurePreferences
import core.AppContainer
import co.renletia.c2live.R
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.livestream.LiveStreamFragment
import co.renletia.c2live.features.more.sac.AgencyFragment
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFragment2
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.search.SearchFragment
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.LiveStreamSessionManager
import callback.ActionCallback as DeferredAction
import session.AppContext
import R.PipFragment

/**
 * The home screen: a bar of tabs (live streams, leaderboard, go live, search, more) over one fragment
 * container, a picture-in-picture window for a stream that keeps playing in [LiveStreamService], and the
 * entry points other screens use to open profiles, streams and the More tab's pages.
 */
class MainActivity : AccessGuardActivity() {

    companion object {
        const val REQUEST_CODE = 1001

        const val TAB_LIVE = 0
        const val TAB_LEADERBOARD = 1
        const val TAB_GO_LIVE = 2
        const val TAB_SEARCH = 3
        const val TAB_MORE = 4

        private const val PIP_TAG = "Pip_"

        /** A stream held by the service may be brought back to full screen unless the user is live. */
        @JvmStatic
        fun canResume(): Boolean = !LiveStreamService.isLive

        @JvmStatic
        fun findPipTarget(activity: MainActivity): Fragment? = activity.findPipFragment()

        @JvmStatic
        fun getPipPlayer(activity: MainActivity): Fragment? = activity.findPipFragment()
    }

    var handler: Handler? = null

    // ─── tabs ─────────────────────────────────────────────────────────────────
    var selectedTab = TAB_LIVE
    lateinit var tabBar: LinearLayout
    private val tabViews = ArrayList<TextView>()
    private val tabTags = arrayOf("LiveStream_", "Leaderboard_", "", "Search_", "More_")

    // ─── start-up requests ──────────────────────────────────────────────────
    var isFetchingUsers = false
    var isFetchingPrimaryData = false
    var isFetchingSecondaryData = false
    var isCheckingVersion = false
    var requestPending = false
    var delayMillis = 0L
    private var homeLoaded = false

    // ─── live stream service / picture-in-picture ────────────────────────────
    var liveStreamService: LiveStreamService? = null
    var liveStreamConnection: ServiceConnection? = null
    val serviceListener = MainActivityCallbacks(this, 0)
    val battleCallback = MainActivityCallbacks(this, 4)
    val streamHelper = StreamHelper()
    var pipAllowed = true
    var pipActive = false
    var pipRequestRunning = false
    var isStreamExpanded: Boolean? = false
    var selectedChannel = 0
    /** A page (web page, profile, settings) is open over the tabs, on the back stack. */
    var webOpen = false
    var liveStreamReceiver: MultiActionReceiver? = null
    /** PushService's foreground pushes: a gift received shows GiftInAppNotificationActivity. */
    val giftNoticeReceiver = MultiActionReceiver(this, 14)

    val pushState = PushPrompt()
    val observerRegistry = ObserverRegistry(lifecycle)
    val sessionObserver = SessionObserver(this)
    val account get() = AppContext.profileStore

    /** Starts LiveStreamActivity (going live or watching) and refreshes the home data on return. */
    val liveLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (!isActivityDestroyed()) {
                isStreamExpanded = false
                // the stream screen handed its stream to this screen (live_stream_pip): it plays on in the
                // picture-in-picture window; else the stream was left and its service goes
                val service = liveStreamService
                val pipShown = findPipFragment()?.let { it.binding != null && it.pipContainer.visibility == View.VISIBLE } == true
                if (service != null && (pipShown || service.battleListener === battleCallback)) onLiveStreamServiceConnected()
                else if (service != null) stopLiveStream()
                loadHomeData()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a signed-in user the app starts over at the entry screen
        if (needsLogin && !CipherStore.hasEncryptedFiles()) {
            host.startActivity(
                Intent(host, EntryActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("MESSAGE", "")
            )
            finish()
            return
        }
        handler = Handler(Looper.getMainLooper())
        setContentView(R.layout.activity_main)
        applyWindowInsets(findViewById(R.id.activity_main_content))

        tabBar = findViewById(R.id.mainTabBar)
        tabViews.clear()
        for (i in 0 until tabBar.childCount) {
            val tab = tabBar.getChildAt(i) as TextView
            tabViews.add(tab)
            val index = i
            tab.setOnClickListener {
                if (index == TAB_GO_LIVE) {
                    MainActivityClickListener(this, 2).onClick(it)
                } else {
                    selectTab(index, true)
                }
            }
        }
        tabBar.visibility = View.VISIBLE

        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 3))
        // Back closes the page open over the tabs while there is one, else leaves the app
        supportFragmentManager.addOnBackStackChangedListener {
            webOpen = supportFragmentManager.backStackEntryCount > 0
            if (!webOpen) updateNavigation()
        }
        webOpen = supportFragmentManager.backStackEntryCount > 0 // pages restored with the screen

        liveStreamReceiver = MultiActionReceiver(this, 0)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(liveStreamReceiver!!, IntentFilter("live_stream_pip"))
        ContextCompat.registerReceiver(this, giftNoticeReceiver, IntentFilter("push_notification_action_in_foreground"), ContextCompat.RECEIVER_NOT_EXPORTED)

        if (savedInstanceState == null) {
            selectTab(intent.getIntExtra("tab", TAB_LIVE), false)
        } else {
            selectedTab = savedInstanceState.getInt("tab", TAB_LIVE)
            updateNavigation()
        }
        ActionCallback(this, 0).onResult(true)
        // While notifications can be shown, the push token goes to the server (PushState's refresh: user/update_push_token)
        (AppPrefs.getInstance().prefs as SecurePreferences).putBoolean("U5Qj7pfMBZcssNur", pushState.shouldPrompt())
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(BaseApp.instance.activityTracker.tokenRefreshAction))
        openProfileFromIntent(intent)
        openLinkFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openProfileFromIntent(intent)
        openLinkFromIntent(intent)
    }

    /** A screen that restarts this one with extra "open_profile" (a BaseProfile, e.g. a blocked-users row) shows that profile. */
    private fun openProfileFromIntent(intent: Intent?) {
        if (intent == null) return
        val profile = IntentCompat.getParcelableExtra(intent, "open_profile", BaseProfile::class.java) ?: return
        intent.removeExtra("open_profile")
        openProfile(profile)
    }

    /**
     * A deep link (DeepLinkActivity: extras "deeplink_type" and "data") or a tapped push
     * (PushNotificationActivity: "push_bundle" with "push_notification_intent_in_background" and "push_data")
     * names the screen to open; "MESSAGE" is an error to show (a stream link that could not be opened).
     */
    private fun openLinkFromIntent(intent: Intent) {
        val message = intent.getStringExtra("MESSAGE") ?: ""
        if (message.isNotEmpty()) {
            intent.removeExtra("MESSAGE")
            DialogManager.getInstance().showPlainMessage(host, message)
        }
        val push = intent.getBundleExtra("push_bundle")
        val type = intent.getStringExtra("deeplink_type") ?: push?.getString("push_notification_intent_in_background") ?: return
        val data = intent.getStringExtra("data") ?: push?.getString("push_data") ?: ""
        intent.removeExtra("deeplink_type")
        intent.removeExtra("push_bundle")
        when (type) {
            "deeplink/profile" -> openProfile(BaseProfile().also { it.profileId = data })
            "deeplink/profile2", "push/Follower" -> openProfile(BaseProfile().also { it.userId = data })
            "deeplink/livestream" -> {
                val stream = AppContainer.liveStreamInfo ?: return
                stopLiveStream()
                val bundle = Bundle()
                bundle.putParcelable("data", stream)
                liveLauncher.launch(Intent(host, LiveStreamActivity::class.java).putExtra("deeplink_bundle", bundle))
            }
            "deeplink/support/user" -> openSupportCreator(0, 0, "https://supporter.streamhost.example/support-a-creator?username=" + Uri.encode(data))
            "deeplink/agency" -> openMyAgency(0, 0, "https://agency.streamhost.example/join-agency?username=" + Uri.encode(data))
            "push/Supporter" -> openSupportCreator(0, 0, "")
            "push/Agency" -> openMyAgency(0, 0, "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tab", selectedTab)
    }

    override fun onDestroy() {
        liveStreamReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        liveStreamReceiver?.let { unregisterReceiver(giftNoticeReceiver) } // registered with it
        liveStreamConnection?.let {
            if (liveStreamService != null) {
                try {
                    unbindService(it)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        liveStreamService = null
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun isActivityDestroyed(): Boolean = isFinishedOrDestroyed()

    // ─── tabs ─────────────────────────────────────────────────────────────────

    private fun createTab(index: Int): BaseFragment? = when (index) {
        TAB_LIVE -> LiveStreamFragment()
        TAB_LEADERBOARD -> LeaderboardFragment()
        TAB_SEARCH -> SearchFragment()
        TAB_MORE -> MoreFragment()
        else -> null
    }

    /** Shows the tab's fragment (created on first use) and hides the others. */
    fun selectTab(index: Int, animate: Boolean) {
        if (index == TAB_GO_LIVE || index < 0 || index >= tabTags.size) return
        val fm = supportFragmentManager
        if (fm.isStateSaved) return
        val transaction = fm.beginTransaction()
        if (animate) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        for (i in tabTags.indices) {
            if (i == index || tabTags[i].isEmpty()) continue
            fm.findFragmentByTag(tabTags[i])?.let { transaction.hide(it) }
        }
        val existing = fm.findFragmentByTag(tabTags[index])
        if (existing != null) {
            transaction.show(existing)
        } else {
            val fragment = createTab(index) ?: return
            transaction.add(R.id.fragment_container, fragment, tabTags[index])
        }
        transaction.commitNow()
        selectedTab = index
        pipAllowed = index == TAB_LIVE
        if (!pipAllowed) findPipFragment()?.hidePip()
        updateNavigation()
    }

    /** Shows the tab bar with the selected tab marked. */
    fun updateNavigation() {
        if (!::tabBar.isInitialized) return
        tabBar.visibility = View.VISIBLE
        for (i in tabViews.indices) {
            tabViews[i].isSelected = i == selectedTab
            tabViews[i].alpha = if (i == selectedTab || i == TAB_GO_LIVE) 1.0f else 0.6f
        }
    }

    // ─── start-up data ────────────────────────────────────────────────────────

    /** Fetches what the home screen needs once the session is known to be valid. */
    fun loadHomeData() {
        val api = ApiRequest(this)
        if (!isFetchingUsers) {
            isFetchingUsers = true
            api.sendRequest("block/ids", "GET", "User", null, MainActivityCallbacks(this, 1))
        }
        if (!isFetchingPrimaryData && pipAllowed && liveStreamService == null) {
            isFetchingPrimaryData = true
            pipRequestRunning = true
            api.sendRequest("live_stream/trending", "GET", "User", null, MainActivityCallbacks(this, 2))
        }
        checkSession(!homeLoaded)
        homeLoaded = true
        if (!isCheckingVersion) {
            isCheckingVersion = true
            api.sendRequest("app/version", "GET", "User", null, MainActivityCallbacks(this, 0))
        }
    }

    /**
     * Tells the server the app came to the foreground ("user/app_foreground", with the advertising
     * params); its reply says whether the session still stands (4327: it does not).
     */
    fun checkSession(appLaunching: Boolean = false) {
        if (requestPending || isFetchingSecondaryData) return
        requestPending = true
        isFetchingSecondaryData = true
        val api = ApiRequest(this)
        ApiTask(api, AppForegroundCallback(api, TreeMap<Any?, Any?>(), appLaunching, MainActivityCallbacks(this, 3))).execute(2)
    }

    // ─── live stream service ─────────────────────────────────────────────────

    fun prepareServiceBinding() {
        if (liveStreamConnection == null) liveStreamConnection = ServiceBinding(this)
    }

    fun onLiveStreamServiceConnected() {
        pipRequestRunning = false
        if (isActivityDestroyed()) return
        if (!pipAllowed) {
            findPipFragment()?.hidePip()
            return
        }
        preparePip()
        findPipFragment()?.showOverlay()
    }

    /** Retries [onLiveStreamServiceConnected] with a growing delay until the service is bound. */
    fun scheduleDelayed() {
        if (liveStreamService != null) {
            delayMillis = 0L
            onLiveStreamServiceConnected()
        } else if (delayMillis <= 2000L) {
            handler?.postDelayed(app.callbacks2.MainActivityRunnable(this, 0), delayMillis)
        }
    }

    /** Ends the stream the service plays in the PiP window. */
    fun stopLiveStream() {
        findPipFragment()?.hidePip()
        val connection = liveStreamConnection
        if (liveStreamService != null && connection != null) {
            try {
                unbindService(connection)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        liveStreamService = null
        stopService(Intent(this, LiveStreamService::class.java))
        LiveStreamSessionManager.getInstance().pipActive = false
        pipActive = false
        pipRequestRunning = false
    }

    fun onStreamClosed() {
        stopLiveStream()
    }

    fun onPipClosed() {
        stopLiveStream()
        selectedChannel = 0
    }

    fun hasActiveSession(): Boolean = liveStreamService != null

    /** Brings the stream held by the service back to full screen. */
    fun resumeSession() {
        expandStream()
    }

    /** Stops the PiP stream before the user goes live. */
    fun prepareForLive() {
        stopLiveStream()
    }

    /** Runs [action] once any PiP stream has been stopped. */
    fun runDeferred(action: DeferredAction) {
        stopLiveStream()
        action.invoke()
    }

    // ─── picture-in-picture ──────────────────────────────────────────────────

    fun findPipFragment(): PipFragment? =
        supportFragmentManager.findFragmentByTag(PIP_TAG) as PipFragment?

    /** Adds the PiP fragment over the tabs if it is not there yet. */
    fun preparePip() {
        prepareServiceBinding()
        pipAllowed = selectedTab == TAB_LIVE && !isActivityDestroyed()
        if (findPipFragment() == null && !supportFragmentManager.isStateSaved) {
            supportFragmentManager.beginTransaction()
                .add(R.id.pip_container, PipFragment(), PIP_TAG)
                .commitNow()
        }
    }

    fun positionPip() {
        findPipFragment()?.positionPip()
    }

    fun isPipShowing(): Boolean {
        val pip = findPipFragment() ?: return false
        return pip.isVisible && liveStreamService != null
    }

    fun isPipBlocked(): Boolean = !pipAllowed || isStreamExpanded == true

    fun resetPip() {
        stopLiveStream()
    }

    /** Asks for the stream of the selected PiP channel again (0 = trending). */
    fun refreshChannel() {
        isFetchingPrimaryData = false
        loadHomeData()
    }

    /** Opens the PiP stream full screen in LiveStreamActivity. */
    fun expandStream() {
        val service = liveStreamService ?: return
        isStreamExpanded = true
        findPipFragment()?.hidePip()
        val bundle = Bundle()
        bundle.putParcelable("data", service.streamInfo)
        liveLauncher.launch(
            Intent(host, LiveStreamActivity::class.java)
                .putExtra("data", bundle)
                .putExtra("data_from", MainActivity::class.java.name)
        )
    }

    // ─── streams ──────────────────────────────────────────────────────────────

    /** True when [info]'s stream is the one the service already plays: it is brought back instead. */
    fun resumeLiveStream(info: LiveStreamInfo): Boolean {
        val service = liveStreamService ?: return false
        if (service.streamInfo.publisher.user.userId != info.publisher.user.userId) return false
        expandStream()
        return true
    }

    /** Watches [stream] full screen in LiveStreamActivity. */
    fun openLiveStream(stream: LiveStreamInfo) {
        if (resumeLiveStream(stream)) return
        stopLiveStream()
        val bundle = Bundle()
        bundle.putParcelable("data", stream)
        liveLauncher.launch(Intent(host, LiveStreamActivity::class.java).putExtra("data", bundle))
    }

    // ─── profiles and pages ──────────────────────────────────────────────────

    /** The container the pages opened over the tabs go into (a profile's menu, photo, report sheet). */
    override fun getDefaultValue(): Int = R.id.fl_home_main_container

    /** Shows [profile]: the user's own profile page or another user's. */
    fun openProfile(profile: BaseProfile) {
        try {
            val fm = supportFragmentManager
            val myId = AppContext.profileStore.currentProfile.user.userId
            if (profile.userId == myId) {
                val existing = fm.findFragmentByTag("MyProfile_")
                if (existing is ProfileFragment2) {
                    fm.beginTransaction().show(existing).commit()
                } else {
                    fm.beginTransaction()
                        .add(R.id.fl_home_main_container, ProfileFragment2(), "MyProfile_")
                        .addToBackStack("MyProfile_")
                        .commit()
                }
            } else {
                val selected = Profile()
                selected.user = profile
                AppContext.profileStore.selectedProfile = selected
                val tag = "Profile_" + System.currentTimeMillis()
                fm.beginTransaction()
                    .add(R.id.fl_home_main_container, ProfileFragment(), tag)
                    .addToBackStack(tag)
                    .commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Shows [profile] over the current page; back returns to that page. */
    fun openProfileAndReturn(profile: BaseProfile) {
        webOpen = true
        openProfile(profile)
    }

    fun onProfileUpdated() {
        val more = supportFragmentManager.findFragmentByTag("More_")
        if (more is MoreFragment && more.isAdded && !more.isHidden) {
            more.refreshProfileViews()
        }
        updateNavigation()
    }

    private fun moreFragment(): MoreFragment? {
        selectTab(TAB_MORE, false)
        return supportFragmentManager.findFragmentByTag("More_") as MoreFragment?
    }

    /** Opens the support-a-creator page ([url], or the default page when blank) from the More tab. */
    fun openSupportCreator(enterAnim: Int, exitAnim: Int, url: String) {
        val page = url.ifBlank { "https://supporter.streamhost.example/support-a-creator" }
        moreFragment()?.openSupportCreator(getString(2131952466), page)
    }

    /** Opens the agency page ([url], or the user's own agency when blank) from the More tab. */
    fun openMyAgency(enterAnim: Int, exitAnim: Int, url: String) {
        val page = url.ifBlank { "https://agency.streamhost.example/my-agency" }
        moreFragment()?.openAgency(getString(2131952464), page)
    }

    /** Shows the page held under [tag] (Agency_ or SupportCreator_), creating it when missing. */
    fun openAnimated(enterAnim: Int, exitAnim: Int, tag: String) {
        val fm = supportFragmentManager
        val existing = fm.findFragmentByTag(tag)
        if (existing != null) {
            fm.beginTransaction().setCustomAnimations(enterAnim, exitAnim).show(existing).commit()
            return
        }
        val page: Fragment = if (tag == "Agency_") AgencyFragment() else SupportCreatorFragment()
        fm.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
            .add(R.id.fragment_container, page, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Replaces the page held under [tag] with a fresh one. */
    fun replaceAnimated(enterAnim: Int, exitAnim: Int, tag: String) {
        val fm = supportFragmentManager
        fm.findFragmentByTag(tag)?.let {
            fm.popBackStackImmediate(tag, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        openAnimated(enterAnim, exitAnim, tag)
    }

    // ─── helpers ──────────────────────────────────────────────────────────────

    /** Holds the activity a stream returns to when it leaves full screen. */
    class StreamHelper {
        var host: MainActivity? = null
    }

    /** Registers lifecycle observers with the activity's lifecycle. */
    class ObserverRegistry(private val lifecycle: Lifecycle) {
        fun register(observer: LifecycleObserver) {
            lifecycle.addObserver(observer)
        }
    }

    /** While [active], checks the session each time the home screen comes back to the foreground. */
    class SessionObserver(private val activity: MainActivity) : DefaultLifecycleObserver {
        var active = true
        private var started = false

        override fun onStart(owner: LifecycleOwner) {
            // The first start already loads the home data
            if (!started) {
                started = true
                return
            }
            if (active && !activity.isActivityDestroyed()) {
                activity.checkSession()
            }
        }
    }

    /** Decides whether to ask for notification permission and asks for it. */
    class PushPrompt {
        fun shouldPrompt(): Boolean =
            !androidx.core.app.NotificationManagerCompat.from(co.renletia.c2live.utility.BaseApp.instance)
                    .areNotificationsEnabled()

        fun prompt(activity: co.renletia.c2live.features.standalone.BaseActivity) {
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                androidx.core.app.ActivityCompat.requestPermissions(
                    activity, co.renletia.c2live.features.standalone.BaseActivity.PERMISSIONS_NOTIFICATION, 40
                )
            } else {
                co.renletia.c2live.utility.CommonUtils.openNotificationSettings(activity)
            }
        }
    }
}
