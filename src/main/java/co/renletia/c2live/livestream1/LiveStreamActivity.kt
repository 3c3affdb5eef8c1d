/*
 * Runs a live-stream screen that starts or binds LiveStreamService and swaps host, viewer, battle,
 * banner, menu and profile fragments over one container. onCreate inflates the layout, registers
 * fragment-result listeners and a local broadcast receiver, then starts or binds the service
 * according to whichever launch extra is present. Once liveStreamService is set (this class reads
 * it but never assigns it), refreshFragments uses the stream info's battle role to choose which
 * stream fragment to add or refresh. Overlay fragments are found again by fixed tags, so a second
 * copy is not added while one is attached. The resumed and pendingRefresh flags defer refreshes
 * until the activity is resumed.
 */
package co.renletia.c2live.livestream1

import session.ProfileStore
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiRequest
import app.livestream.banner.LiveStreamBannerFragment
import app.livestream.banner.LiveStreamBannerMenuFragment
import app.livestream.banner.ModBannerFragment
import app.livestream.banner.ReportMenuFragment
import app.livestream.banner2.BattleBannerFragment
import app.callbacks2.ActionCallback
import app.callback.DialogCallback
import app.callbacks2.DialogClickListener
import app.callbacks2.MultiActionReceiver
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFragment2
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.rtm.RtmActionCallback
import co.renletia.c2live.livestream1.rtm.RtmHelper
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.ViewerResultListener
import co.renletia.c2live.purchases.BillingListener
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import app.databinding.LiveStreamBinding
import handlers.BannerClickTask
import kotlinx.coroutines.launch
import app.listeners.ResultListener
import session.AppContext
import app.tasks.TaskRunnable
import app.ui.DialogManager
import app.ui.PlaybackState
import app.callbacks.ApiCompat
import app.callbacks.MiscUtils

/**
 * Installs itself on rtmHelper as the RtmActionCallback in onCreate; its onDone override is empty.
 */
class LiveStreamActivity : AccessGuardActivity(), RtmActionCallback {
    /**
     * Assigned only in onCreate when needsLogin is false; applyWindowInsets reads binding.root and
     * binding.container, so it must run after the inflate.
     */
    lateinit var binding: LiveStreamBinding
    /**
     * The same key registers the app-level callback in onCreate and unregisters it in onDestroy,
     * so the two must match.
     */
    val logTag = "LiveStreamActivity"
    /**
     * The one connection object passed to every bindService call here and to unbindService in
     * closeActivity; unbinding needs this exact instance.
     */
    val serviceConnection = LiveStreamConnection(this)
    /**
     * onDestroy disconnects its manager when the manager is non-null.
     */
    val purchaseHelper = BillingListener()
    val config: PlaybackState = PlaybackState().apply {
        System.currentTimeMillis()
        count = 70
        startTime = 10000
        lastTime = 120000
        duration = System.currentTimeMillis()
        count = 500
        startTime = 30000
        lastTime = 60000
    }
    @JvmField
    val currentUser: Profile = ProfileStore.currentProfile
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    var skipResume = false
    @JvmField
    var resumed = false
    /**
     * Records that a refresh arrived while paused; onPostResume clears it and runs that refresh
     * immediately instead of waiting 2000 ms.
     */
    var pendingRefresh = false
    @JvmField
    val rtmHelper: RtmHelper = BaseApp.instance.rtmClient
    /**
     * Registered in onCreate for the "action_restart_live_stream" action and unregistered in
     * onDestroy.
     */
    val actionReceiver = MultiActionReceiver(this, 12)
    @JvmField
    var needApi = false

    /**
     * Looks up the banner by its tag and returns null when no fragment has that tag or the
     * fragment is of another type.
     */
    fun getBannerFragment(): LiveStreamBannerFragment? {
        val frag = supportFragmentManager.findFragmentByTag("LiveStream/Banner_")
        return if (frag is LiveStreamBannerFragment) frag else null
    }

    /**
     * Same lookup as getBannerFragment, using the battle banner's tag and type.
     */
    fun getBattleBannerFragment(): BattleBannerFragment? {
        val frag = supportFragmentManager.findFragmentByTag("LiveStream/Banner/Battle_")
        return if (frag is BattleBannerFragment) frag else null
    }

    /**
     * Returns null when host is not a LiveStreamActivity or when no service has been assigned yet.
     */
    fun getLiveStreamService(): LiveStreamService? {
        if (host !is LiveStreamActivity) return null
        val service = (host as LiveStreamActivity).liveStreamService
        return service
    }

    /**
     * Without a service this returns a new empty LiveStreamInfo on each call, so writes made to it
     * are lost. With a service it returns service.streamInfo, which must be non-null by then or
     * the !! throws.
     */
    fun getLiveStreamInfo(): LiveStreamInfo {
        if (host !is LiveStreamActivity) return LiveStreamInfo()
        val service = (host as LiveStreamActivity).liveStreamService ?: return LiveStreamInfo()
        return service.streamInfo!!
    }

    @JvmField
    var liveStreamService: LiveStreamService? = null

    companion object {
        /** Default flag value the compiled callers read before acting on the activity. */
        const val DEFAULT_FLAG = 0

        /**
         * If a banner is attached and idle (neither pending nor animating), the click is ignored
         * when the banner is loaded or already shows this non-blank user. Otherwise the banner
         * animates out and a BannerClickTask runs 250 ms later. A busy banner ignores the click,
         * and with no banner attached the new one is shown directly.
         */
        fun handleBannerClick(
            activity: LiveStreamActivity,
            clickedUserId: String,
            info: LiveStreamInfo?,
            chatObject: LiveChatStreamObject?,
            callback: ResultListener?
        ) {
            try {
                val frag = activity.getBannerFragment()
                if (frag != null) {
                    if (!frag.pending && !frag.animating) {
                        // A loaded banner is left as it is, so clicks do nothing until it changes
                        // state.
                        if (frag.loaded) return
                        // A blank id never matches, so a click with no user id still replaces the
                        // banner.
                        if (frag.info.publisher.user.userId == clickedUserId &&
                            clickedUserId.isNotBlank()
                        ) return
                        frag.animateOut(true)
                        // The 250 ms gap gives the outgoing banner time to animate. showBanner
                        // itself returns early while a banner is still found under
                        // "LiveStream/Banner_".
                        activity.handler.postDelayed(
                            BannerClickTask(
                                4,
                                activity,
                                info,
                                chatObject,
                                callback
                            ), 250
                        )
                    } else return
                } else {
                    activity.showBanner(info, chatObject, callback)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The id goes into ProfileStore.blockedIds before the request is sent, so the local list
         * changes whatever the API reply. LiveStreamUploadCallback with mode 0 receives the
         * result.
         */
        fun muteUser(activity: LiveStreamActivity, info: LiveStreamInfo) {
            val targetUserId = info.publisher.user.userId
            ProfileStore.blockedIds.add(targetUserId)
            ApiRequest(activity.host).mute(
                targetUserId, LiveStreamUploadCallback(activity, info, 0)
            )
        }

        /**
         * Creates the shared DialogManager on first use; later calls reuse it.
         */
        fun showGlobalDialog(activity: LiveStreamActivity, code: Int, message: String) {
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance!!.showErrorCode(
                activity.host,
                code,
                message
            )
        }

        /**
         * Puts the banner, if one is attached, into its loading state, then POSTs a one-entry map
         * {user_id: target} to moderator_create when adding or moderator_destroy when removing.
         * The matching LiveStreamFileCallback uses mode 0 for an add and 1 for a removal.
         */
        fun setModerator(activity: LiveStreamActivity, info: LiveStreamInfo, isAdd: Boolean) {
            val bannerFrag = activity.getBannerFragment()
            bannerFrag?.setLoading(true)
            val targetUserId = info.publisher.user.userId
            if (isAdd) {
                ApiRequest(activity.host).sendRequest(
                    "live_stream/moderator_create",
                    "POST",
                    "User",
                    MiscUtils.singleEntryTreeMap(
                        "user_id",
                        targetUserId
                    ),
                    LiveStreamFileCallback(
                        0,
                        activity,
                        info,
                        targetUserId
                    )
                )
            } else {
                ApiRequest(activity.host).sendRequest(
                    "live_stream/moderator_destroy",
                    "POST",
                    "User",
                    MiscUtils.singleEntryTreeMap(
                        "user_id",
                        targetUserId
                    ),
                    LiveStreamFileCallback(
                        1,
                        activity,
                        info,
                        targetUserId
                    )
                )
            }
        }

        /**
         * Does nothing unless the current stream info has a valid profile or no service is
         * attached. The battle state is set for the broadcaster's own publisher id, not for the
         * info argument. The info's user id only goes into the LiveStreamDispatcher that
         * LoginBridge is given.
         */
        fun updateBattleState(activity: LiveStreamActivity, info: LiveStreamInfo, isStart: Boolean) {
            val broadcaster = activity.getLiveStreamInfo()
            if (broadcaster.hasValidProfile()) {
                val targetUserId = info.publisher.user.userId
                val publisherMsg = LiveStreamDispatcher(1, activity, targetUserId)
                val viewerMsg = LiveStreamResponseHandler(activity, 1)
                val service = activity.getLiveStreamService()
                service?.run {
                    val publisher = broadcaster.publisher
                    // Inside run, this is the service, so the request is built on the service
                    // rather than on the activity.
                    ApiRequest(this).setBattleState(
                        publisher.user.userId,
                        isStart,
                        LoginBridge(
                            service,
                            publisherMsg,
                            viewerMsg,
                            publisher
                        )
                    )
                }
            }
        }
    }

    /**
     * Draws behind the system bars, picks black or white bars from the night-mode bit, and sets
     * the bar icons to contrast with them. The container's insets are handled by
     * LiveStreamResultListener with mode 1. It reads binding, so it can only run after the layout
     * is inflated.
     */
    override fun applyWindowInsets(rootContainer: View) {
        // Enable edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Disable the forced navigation bar contrast on API 29+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ApiCompat.disableNavigationBarContrast(window)
        }

        // Set status bar and navigation bar colors based on theme
        val isDarkTheme =
            resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
                android.content.res.Configuration.UI_MODE_NIGHT_YES
        // On API 35 and above the bar colours are not set here and only the icon appearance below
        // is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = if (isDarkTheme) Color.BLACK else Color.WHITE
            window.navigationBarColor = if (isDarkTheme) Color.BLACK else Color.WHITE
        }
        val controller = WindowCompat.getInsetsController(
            window, binding.root
        )
        // Light bars get dark icons. In dark theme both flags are false, so the icons stay light
        // on the black bars.
        controller.isAppearanceLightStatusBars = !isDarkTheme
        controller.isAppearanceLightNavigationBars = !isDarkTheme

        ViewCompat.setOnApplyWindowInsetsListener(
            binding.container, LiveStreamResultListener(
                this, 1
            )
        )
    }

    /**
     * Decides the stream fragment from the stream info's role. For example, with isBattleFirst
     * true and battle.inBattle false, an attached "LiveStream/Host_" fragment gets updateState(1,
     * 200), and if none is attached a new LiveStreamHostFragment is added. The two in-battle
     * branches return early. The other paths fall through to a final check that none of the four
     * stream tags is attached.
     */
    fun refreshFragments() {
        if (!resumed) {
            pendingRefresh = true
            return
        }
        // Read once, so a change to inBattle during this call does not switch the branch taken.
        val battleEnabled = getLiveStreamInfo().battle.inBattle
        if (getLiveStreamInfo().isBattleFirst()) {
            if (battleEnabled) { // Battle running
                val hostFrag = supportFragmentManager.findFragmentByTag(
                    "LiveStream/Host/Battle_"
                )
                if (hostFrag is LiveStreamBattleHostFragment) {
                    // An attached fragment is refreshed in place rather than replaced, which keeps
                    // exactly one fragment under each tag.
                    hostFrag.refreshBattle()
                } else {
                    val args = Bundle()
                    addFragment(
                        LiveStreamBattleHostFragment().apply {
                            arguments = args
                        }, "LiveStream/Host/Battle_"
                    )
                }
                return
            } else { // No battle
                val hostFrag = supportFragmentManager.findFragmentByTag(
                    "LiveStream/Host_"
                )
                if (hostFrag is LiveStreamHostFragment) {
                    hostFrag.updateState(1, 200)
                } else {
                    val args = Bundle()
                    addFragment(
                        LiveStreamHostFragment().apply {
                            arguments = args
                        }, "LiveStream/Host_"
                    )
                }
            }
        } else if (getLiveStreamInfo().isBattleTeamB()) {
            if (battleEnabled) { // Battle running
                val frag = supportFragmentManager.findFragmentByTag(
                    "LiveStream/Viewer/Battle_"
                )
                if (frag is LiveStreamBattleFragment) {
                    frag.restartBattleRound()
                } else {
                    val args = Bundle()
                    val battleFrag = LiveStreamBattleFragment()
                    battleFrag.arguments = args
                    addFragment(
                        battleFrag,
                        "LiveStream/Viewer/Battle_"
                    )
                }
                return
            } else { // No battle
                val viewerFrag = supportFragmentManager.findFragmentByTag(
                    "LiveStream/Viewer_"
                )
                if (viewerFrag is LiveStreamViewerFragment) {
                    viewerFrag.updateState(1, 200)
                } else {
                    val nextBundle = Bundle()
                    // Only the plain viewer receives NEED_API; the host and battle fragments get
                    // empty argument bundles.
                    nextBundle.putBoolean("NEED_API", needApi)
                    addFragment(
                        LiveStreamViewerFragment().apply {
                            arguments = nextBundle
                        }, "LiveStream/Viewer_"
                    )
                }
            }
        } else if (getLiveStreamInfo().isBattleOpponent()) {
            // For the opponent role, the battle host fragment is used whatever the value of
            // inBattle.
            val hostFrag = supportFragmentManager.findFragmentByTag(
                "LiveStream/Host/Battle_"
            )
            if (hostFrag is LiveStreamBattleHostFragment) {
                hostFrag.refreshBattle()
            } else {
                val opponentBundle = Bundle()
                addFragment(
                    LiveStreamBattleHostFragment()
                        .apply { arguments = opponentBundle },
                    "LiveStream/Host/Battle_"
                )
            }
        } else if (getLiveStreamInfo().isBattleTeamBOpponent()) {
            // For this role, the battle viewer fragment is used whatever the value of inBattle.
            val frag = supportFragmentManager.findFragmentByTag(
                "LiveStream/Viewer/Battle_"
            )
            if (frag is LiveStreamBattleFragment) {
                frag.restartBattleRound()
            } else {
                val okBundle = Bundle()
                addFragment(
                    LiveStreamBattleFragment()
                        .apply { arguments = okBundle },
                    "LiveStream/Viewer/Battle_"
                )
            }
        }
        // No stream fragment could be shown
        if (supportFragmentManager.findFragmentByTag(
                "LiveStream/Host_"
            ) == null && supportFragmentManager.findFragmentByTag(
                "LiveStream/Viewer_"
            ) == null && supportFragmentManager.findFragmentByTag(
                "LiveStream/Host/Battle_"
            ) == null && supportFragmentManager.findFragmentByTag(
                "LiveStream/Viewer/Battle_"
            ) == null
        ) {
            // When resumed, the user sees a message whose listener, LiveStreamDialogClickListener
            // mode 1, handles the dismissal. Otherwise the activity closes at once and sets its
            // result.
            if (resumed) {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                DialogManager.instance!!.showMessage(
                    host,
                    getString(2131952345),
                    LiveStreamDialogClickListener(this, 1)
                )
            } else {
                closeActivity(true)
            }
        }
    }

    /**
     * Dismisses the normal banner and the moderator banner, whichever are attached. It returns
     * true if at least one was dismissed and false when neither was attached.
     */
    fun hideBanners(): Boolean {
        val frag = getBannerFragment()
        var hidden = false
        if (frag != null) {
            frag.animateOut(true)
            hidden = true
        }
        val modFrag = supportFragmentManager.findFragmentByTag("LiveStream/ModBanner_")
        val modHidden: Boolean
        if (modFrag is ModBannerFragment) {
            modFrag.dismissWithAnimation()
            modHidden = true
        } else {
            modHidden = false
        }
        return hidden || modHidden
    }

    /**
     * Battle counterpart of hideBanners: it slides the battle banner out, dismisses the battle
     * moderator banner, and reports whether either was present.
     */
    fun hideBattleBanners(): Boolean {
        val frag = getBattleBannerFragment()
        var hidden = false
        if (frag != null) {
            frag.slideOut(true)
            hidden = true
        }
        val modFrag = supportFragmentManager.findFragmentByTag("LiveStream/ModBanner/Battle_")
        val modHidden: Boolean
        if (modFrag is ModBannerFragment) {
            modFrag.dismissWithAnimation()
            modHidden = true
        } else {
            modHidden = false
        }
        return hidden || modHidden
    }

    /**
     * When needsLogin is true, nothing after super.onCreate runs, so the layout, listeners,
     * receiver and service binding are all skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!needsLogin) {
            // Init layout
            binding = LiveStreamBinding.inflate(layoutInflater)
            setContentView(binding.root)
            applyWindowInsets(binding.root)
            // Init RTM
            rtmHelper.loginInfo = this
            // Register app-level callback
            val contextId = LiveStreamActivityCallback(this, 0)
            BaseApp.registerCallback(logTag, contextId)
            // Set up callbacks
            onBackPressedDispatcher.addCallback(
                this,
                LiveStreamBackCallback(
                    this,
                    0
                )
            )
            // Four result keys map to LiveStreamResultListener modes 2, 4, 5 and 3. Fragments that
            // set results under these keys reach the activity through the mode on each listener.
            supportFragmentManager.setFragmentResultListener(
                "live_stream_banner_menu_callback",
                this,
                LiveStreamResultListener(this, 2)
            )
            supportFragmentManager.setFragmentResultListener(
                "live_stream_banner_detail_menu_callback",
                this,
                LiveStreamResultListener(this, 4)
            )
            supportFragmentManager.setFragmentResultListener(
                "live_stream_battle_banner_menu_callback",
                this,
                LiveStreamResultListener(this, 5)
            )
            supportFragmentManager.setFragmentResultListener(
                "live_stream_battle_banner_detail_menu_callback",
                this,
                LiveStreamResultListener(this, 3)
            )
            // Broadcast receiver
            LocalBroadcastManager.getInstance(this).registerReceiver(
                actionReceiver, IntentFilter("action_restart_live_stream")
            )
            // Get intent
            val dataExists = intent.hasExtra("data")
            // Extras are checked in order: "data", "pip_type", "push_bundle", "deeplink_bundle".
            // Only the first one present is used, and with none of them no service is started or
            // bound.
            val connection = serviceConnection
            if (dataExists) {
                // Entering a new stream clears the session's moderator ids, so banners built later
                // do not mark users as moderators from an earlier stream.
                UserSession.getInstance().session.moderatorIds.clear()
                val bundle = intent.getBundleExtra("data") ?: Bundle()
                needApi = bundle.getBoolean("NEED_API", false)
                val serviceIntent =
                    Intent(host, LiveStreamService::class.java).putExtra("data", bundle)
                startService(serviceIntent)
                // startService keeps the service running apart from this binding.
                // BIND_ADJUST_WITH_ACTIVITY lets the service's process importance follow this
                // activity's visibility.
                bindService(serviceIntent, connection, BIND_ADJUST_WITH_ACTIVITY)
            } else {
                // This path only binds, with no extras and without clearing moderator ids, so it
                // attaches to a service that is expected to be running already.
                if (intent.hasExtra("pip_type")) {
                    val serviceIntent = Intent(host, LiveStreamService::class.java)
                    bindService(serviceIntent, connection, BIND_ADJUST_WITH_ACTIVITY)
                } else if (intent.hasExtra("push_bundle")) {
                    UserSession.getInstance().session.moderatorIds.clear()
                    val pushBundle = intent.getBundleExtra("push_bundle") ?: Bundle()
                    needApi = pushBundle.getBoolean("NEED_API", false)
                    // The push bundle travels under "push_data" rather than "data", so the service
                    // can tell the two launch sources apart.
                    val token = Intent(
                        host,
                        LiveStreamService::class.java
                    ).putExtra("push_data", pushBundle)
                    startService(token)
                    bindService(token, connection, BIND_ADJUST_WITH_ACTIVITY)
                } else if (intent.hasExtra("deeplink_bundle")) {
                    UserSession.getInstance().session.moderatorIds.clear()
                    // Every extra of the launch intent is copied onto the service intent. Unlike
                    // the other paths, needApi is not read here and keeps its default of false.
                    val deeplinkIntent = Intent(
                        host,
                        LiveStreamService::class.java
                    ).putExtras(intent)
                    startService(deeplinkIntent)
                    bindService(deeplinkIntent, connection, BIND_ADJUST_WITH_ACTIVITY)
                }
            }
        }
    }

    /**
     * commitNow makes the fragment findable by its tag as soon as this returns, and
     * refreshFragments relies on that for its final tag check. If the transaction throws, the
     * error message is shown with LiveStreamDialogClickListener mode 2.
     */
    fun addFragment(fragment: LiveStreamBaseFragment, tag: String) {
        try {
            supportFragmentManager.beginTransaction()
                .add(2131362982, fragment, tag)
                .commitNow()
        } catch (e: Exception) {
            e.printStackTrace()
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance!!.showMessage(
                host,
                getString(2131952345),
                LiveStreamDialogClickListener(this, 2)
            )
        }
    }

    /**
     * Undoes the app callback registration and the broadcast receiver registration from onCreate
     * and disconnects the billing manager. The service is unbound only in closeActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        BaseApp.unregisterCallback(logTag)
        purchaseHelper.manager?.disconnect()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver)
    }

    override fun onPause() {
        super.onPause()
        // Clearing this makes any refresh requested while paused wait for the next onPostResume.
        resumed = false
    }

    /**
     * A deferred refresh runs at once. Otherwise a refresh is posted for 2000 ms later and runs
     * only if the service is set and the activity is not finishing by then. Every resume therefore
     * refreshes the stream fragments in place.
     */
    override fun onPostResume() {
        super.onPostResume()
        resumed = true
        if (skipResume) {
            return
        }
        if (pendingRefresh) {
            pendingRefresh = false
            refreshFragments()
        } else {
            handler.postDelayed(
                { if (liveStreamService != null && !isFinishing) refreshFragments() },
                2000
            )
        }
    }

    /**
     * isBlocked describes the current state, so true means unblock: the id is removed, an unmute
     * is sent and the banners are hidden. Blocking the stream's own publisher first asks for
     * confirmation. Blocking anyone else is applied at once.
     */
    fun toggleBlockUser(info: LiveStreamInfo, isBlocked: Boolean) {
        val targetUserId = info.publisher.user.userId
        if (isBlocked) {
            ProfileStore.blockedIds.remove(targetUserId)
            ApiRequest(host).unmute(targetUserId, null)
            hideBanners()
        } else {
            val parent = host as LiveStreamActivity
            val hostId = parent.getLiveStreamInfo().publisher.user.userId
            // The target is compared with the stream publisher's id taken from the host activity's
            // stream info.
            when (info.publisher.user.userId) {
                hostId -> {
                    // Blocking the streamer needs a confirmation first
                    val dialogMsg = MiscUtils.concatThree(
                        "Block ", info.publisher.user.displayName, "? " +
                                "You won't be able to view their live stream anymore."
                    )
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    // The positive choice goes to DialogClickListener with mode 2 and the target
                    // id. This branch neither changes blockedIds nor hides banners itself.
                    DialogManager.instance!!.showChoiceDialog(
                        context = host,
                        message = dialogMsg,
                        posButtonText = getString(2131951719),
                        negButtonText = getString(2131951709),
                        listener = DialogClickListener(
                            2,
                            targetUserId,
                            this
                        ),
                        negativeListener = DialogCallback(8)
                    )
                }
                else -> {
                    // The local block list changes before the mute request is sent, and the
                    // request passes no callback.
                    ProfileStore.blockedIds.add(targetUserId)
                    ApiRequest(host).mute(targetUserId, null)
                    hideBanners()
                }
            }
        }
    }

    /**
     * Returns the same number that every fragment transaction in this class passes as its
     * container argument.
     */
    override fun getDefaultValue(): Int {
        return 2131362982
    }

    /**
     * Hides the keyboard, then either shows an existing profile fragment or adds a new one to the
     * back stack, so back removes it. The user's own profile uses ProfileFragment2 under
     * "MyProfile_". Anyone else is stored in ProfileStore.selectedProfile first and shown in
     * ProfileFragment under "Profile_". Errors are only printed.
     */
    fun openProfile(profile: Profile) {
        CommonUtils.hideKeyboardFromView(host, currentFocus)
        try {
            val fragMgr = supportFragmentManager
            if (currentUser.user.userId == profile.user.userId) { // My profile
                val myProfileFrag = fragMgr.findFragmentByTag(
                    "MyProfile_"
                )
                // An existing fragment is only shown; no new back-stack entry is added and its
                // arguments are not replaced.
                if (myProfileFrag is ProfileFragment2) {
                    // Toggle profile fragment
                    fragMgr.beginTransaction().show(myProfileFrag).commit()
                } else {
                    fragMgr.beginTransaction()
                        .add(
                            2131362982,
                            ProfileFragment2(),
                            "MyProfile_"
                        )
                        .addToBackStack("MyProfile_")
                        .commit()
                }
            } else { // User profile
                ProfileStore.selectedProfile = profile
                val userProfileFrag = fragMgr.findFragmentByTag(
                    "Profile_"
                )
                if (userProfileFrag is ProfileFragment) {
                    // Toggle profile fragment
                    fragMgr.beginTransaction().show(userProfileFrag).commit()
                } else {
                    fragMgr.beginTransaction()
                        .add(
                            2131362982,
                            ProfileFragment()
                                .apply {
                                    // Only this path passes is_preload_data = true and
                                    // is_from_lounge = false. openUserProfile adds ProfileFragment
                                    // without arguments.
                                    arguments = Bundle().apply {
                                        putBoolean("is_preload_data", true)
                                        putBoolean("is_from_lounge", false)
                                    }
                                }, "Profile_"
                        )
                        .addToBackStack("Profile_")
                        .commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as openProfile, but the BaseProfile is wrapped in a new Profile that has only its
     * user set, and the fragment gets no arguments bundle.
     */
    fun openUserProfile(user: BaseProfile) {
        CommonUtils.hideKeyboardFromView(host, currentFocus)
        try {
            val fragMgr = supportFragmentManager
            if (currentUser.user.userId == user.userId) { // My profile
                val myProfileFrag = fragMgr.findFragmentByTag(
                    "MyProfile_"
                )
                if (myProfileFrag is ProfileFragment2) {
                    // Toggle profile fragment
                    fragMgr.beginTransaction().show(myProfileFrag).commit()
                } else {
                    fragMgr.beginTransaction()
                        .add(
                            2131362982,
                            ProfileFragment2(),
                            "MyProfile_"
                        )
                        .addToBackStack("MyProfile_")
                        .commit()
                }
            } else { // User profile
                val profile = Profile()
                profile.user = user
                ProfileStore.selectedProfile = profile
                val userProfileFrag = fragMgr.findFragmentByTag(
                    "Profile_"
                )
                if (userProfileFrag is ProfileFragment) {
                    // Toggle profile fragment
                    fragMgr.beginTransaction().show(userProfileFrag).commit()
                } else {
                    fragMgr.beginTransaction()
                        .add(
                            2131362982,
                            ProfileFragment(),
                            "Profile_"
                        )
                        .addToBackStack("Profile_")
                        .commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Changes the current profile's following count by one in either direction, for example from
     * 10 to 11 on a follow. It sets the clicked info's following flags and asks the service, when
     * present, to follow or unfollow using both user ids.
     */
    fun updateViewerCount(clickedUserInfo: LiveStreamInfo, isFollowing: Boolean) {
        if (isFollowing) {
            ProfileStore.currentProfile.followingCount++
            clickedUserInfo.following = 1
            clickedUserInfo.publisher.user.isFollowing = true
            val service = getLiveStreamService()
            service?.followUser(
                clickedUserInfo.publisher.userIdNumeric,
                clickedUserInfo.publisher.user.userId
            )
        } else {
            ProfileStore.currentProfile.followingCount--
            clickedUserInfo.following = 0
            clickedUserInfo.publisher.user.isFollowing = false
            val service = getLiveStreamService()
            service?.unfollowUser(
                clickedUserInfo.publisher.userIdNumeric,
                clickedUserInfo.publisher.user.userId
            )
        }
        // When the clicked user is the streamer, the stream info's flags are set too, so both
        // objects show the same follow state.
        if (clickedUserInfo.publisher.user.userId == getLiveStreamInfo().publisher.user.userId) {
            if (isFollowing) {
                getLiveStreamInfo().following = 1
                getLiveStreamInfo().publisher.user.isFollowing = true
            } else {
                getLiveStreamInfo().following = 0
                getLiveStreamInfo().publisher.user.isFollowing = false
            }
        }
    }

    /**
     * Works like the companion handleBannerClick but for the battle banner. It treats animating or
     * dismissing as busy, slides the banner out, and 250 ms later runs TaskRunnable mode 12, which
     * gets no callback.
     */
    fun handleBattleBannerClick(
        clickedUserId: String,
        info: LiveStreamInfo?,
        chatObject: LiveChatStreamObject?
    ) {
        try {
            val frag = getBattleBannerFragment()
            if (frag != null) {
                if (!frag.animating && !frag.dismissing) {
                    if (frag.loaded) return
                    if (frag.info.publisher.user.userId == clickedUserId &&
                        clickedUserId.isNotBlank()
                    ) return
                    frag.slideOut(true)
                    handler.postDelayed(
                        TaskRunnable(
                            this,
                            12,
                            info,
                            chatObject
                        ), 250
                    )
                } else {
                    return
                }
            } else {
                showBattleBanner(info, chatObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early if a battle banner is attached, and otherwise builds a new LiveStreamInfo from
     * the chat object or, failing that, from info. Each copied user gets a moderator flag from the
     * session's moderator ids. The banner is added to the back stack and receives
     * LiveStreamActivityCallback mode 1 as its streamHelper. With both arguments null, an empty
     * info is shown.
     */
    fun showBattleBanner(info: LiveStreamInfo?, chatObject: LiveChatStreamObject?) {
        try {
            val frag = getBattleBannerFragment()
            if (frag != null) {
                return
            }
            val rawInfo = LiveStreamInfo()
            val infoBundle = Bundle()
            val streamHelper = UserSession.getInstance().session
            if (chatObject != null) {
                val isModerator = chatObject.userId in streamHelper.moderatorIds
                rawInfo.apply {
                    // A chat role of 4 gives state 4 and any other role gives 3. Battle host or
                    // guest status then overrides this: a chatter with role 4 who is the battle
                    // guest ends with state 2.
                    if (chatObject.battleRole == 4) {
                        battleState = 4
                    } else {
                        battleState = 3
                    }
                    publisher.user.let {
                        it.userId = chatObject.userId
                        it.displayName = chatObject.userName
                        it.photoUrl = chatObject.userPhoto
                        publisher.briroMex = chatObject.briroMex
                        it.vip = chatObject.vipLevel
                        it.color = chatObject.highlightColor
                    }
                    moderator = if (isModerator) 1 else 0
                    if (publisher.user.userId ==
                        getLiveStreamInfo().battle.hostProfile.user.userId) {
                        battleState = 1
                    } else if (publisher.user.userId ==
                        getLiveStreamInfo().battle.guestProfile.user.userId) {
                        battleState = 2
                    }
                }
            } else if (info != null) {
                val isModerator = info.publisher.user.userId in streamHelper.moderatorIds
                rawInfo.apply {
                    // When built from info, the battle state is copied as it is, with no host or
                    // guest override.
                    battleState = info.battleState
                    publisher.user.let {
                        it.userId = info.publisher.user.userId
                        it.userIdNumeric = info.publisher.user.userIdNumeric
                        it.displayName = info.publisher.user.displayName
                        it.photoUrl = info.publisher.user.photoUrl
                        publisher.briroMex = info.publisher.briroMex
                        it.vip = info.publisher.user.vip
                        it.color = info.publisher.user.color
                    }
                    moderator = if (isModerator) 1 else 0
                }
            }
            // The banner receives this copy, never the caller's object, so its changes do not
            // reach the chat object or info.
            infoBundle.putParcelable("data", rawInfo)
            val battleBannerFragment = BattleBannerFragment()
            battleBannerFragment.apply {
                arguments = infoBundle
                this.streamHelper = LiveStreamActivityCallback(this@LiveStreamActivity, 1)
            }
            supportFragmentManager.beginTransaction()
                .add(
                    2131362982,
                    battleBannerFragment, "LiveStream/Banner/Battle_"
                )
                .addToBackStack("LiveStream/Banner/Battle_")
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the banners, this passes the caller's info itself. A null callback leaves the menu's
     * listener null; otherwise the callback is wrapped in ActionCallback mode 2.
     */
    fun showBannerDetailMenu(clickedUserInfo: LiveStreamInfo, callback: ViewerResultListener?) {
        CommonUtils.hideKeyboardFromView(host, currentFocus)
        try {
            val infoBundle = Bundle()
            infoBundle.putParcelable("data", clickedUserInfo)
            val detailMenuFragment = LiveStreamBannerMenuFragment()
            detailMenuFragment.apply {
                arguments = infoBundle
                listener = callback?.let { ActionCallback(it, 2) }
            }
            supportFragmentManager.beginTransaction()
                .add(
                    2131362982,
                    detailMenuFragment,
                    "LiveStream/Banner/DetailMenu_"
                )
                .addToBackStack("LiveStream/Banner/DetailMenu_")
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the report menu with the given info on the back stack. No listener is attached here.
     */
    fun showReportMenu(info: LiveStreamInfo) {
        try {
            val infoBundle = Bundle()
            infoBundle.putParcelable("data", info)
            val reportMenuFragment: Fragment = ReportMenuFragment()
            reportMenuFragment.apply {
                arguments = infoBundle
            }
            supportFragmentManager.beginTransaction()
                .add(
                    2131362982,
                    reportMenuFragment,
                    "LiveStream/Banner/ReportMenu_"
                )
                .addToBackStack("LiveStream/Banner/ReportMenu_")
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds a battle viewer with no arguments bundle, using custom enter and exit animations and an
     * asynchronous commit. The coroutine closure is launched on the activity's lifecycle scope
     * right after.
     */
    fun showBattleViewerFragment() {
        try {
            supportFragmentManager.beginTransaction().setCustomAnimations(
                2130772009,
                2130772010
            )
                .add(
                    2131362982,
                    LiveStreamBattleFragment(), "LiveStream/Viewer/Battle_"
                ).commit()
            lifecycleScope.launch(block = LiveStreamActivityShowBattleViewerFragmentWithAnimClosure(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Admin targets are never reported. Everyone else is reported through the API, and when the
     * current user is an admin the report is also sent through the service with this stream's
     * channel name. The "Reported" toast appears whenever the admin check passes.
     */
    fun reportUser(info: LiveStreamInfo, reasonCode: Int) {
        if (info.publisher.user.isAdmin) {
            return
        }
        val targetUserId = info.publisher.user.userId
        val targetUserName = info.publisher.user.userIdNumeric
        ApiRequest(host).reportProfile(reasonCode, targetUserId, "live_stream")
        if (currentUser.user.isAdmin) {
            val service = getLiveStreamService()
            service?.reportUser(
                reasonCode,
                getLiveStreamInfo().getOwnChannelName(),
                targetUserId,
                targetUserName
            )
        }
        // Only the two host roles also remove a reported moderator: the id leaves the session
        // list, an open banner for that user is redrawn, and the service is told.
        if (getLiveStreamInfo().isBattleFirst() || getLiveStreamInfo().isBattleOpponent()) {
            if (info.moderator == 1) {
                info.moderator = 0
                val removedId = info.publisher.user.userId
                UserSession.getInstance().session.moderatorIds.remove(removedId)
                val frag = getBannerFragment()
                if (frag != null) {
                    // The banner is redrawn only when it shows the removed user, so a banner for
                    // someone else keeps its state.
                    if (frag.info.publisher.user.userId == removedId) {
                        frag.info.moderator = 0
                        frag.bindProfile()
                    }
                }
                val service = getLiveStreamService()
                service?.sendModeratorUpdate(info)
            }
        }
        Toast.makeText(host, "Reported", Toast.LENGTH_LONG).show()
    }

    /**
     * Same construction as showBattleBanner without the battle roles. A chatter who is the stream
     * publisher gets battleState 1, and anyone else keeps the default. The banner's listener is
     * LiveStreamDispatcher mode 0 carrying the caller's callback.
     */
    fun showBanner(info: LiveStreamInfo?, chatObject: LiveChatStreamObject?, callback: ResultListener?) {
        try {
            val frag = getBannerFragment()
            if (frag != null) {
                return
            }
            val rawInfo = LiveStreamInfo()
            val infoBundle = Bundle()
            val streamHelper = UserSession.getInstance().session
            if (chatObject != null) {
                val isModerator = chatObject.userId in streamHelper.moderatorIds
                rawInfo.apply {
                    publisher.user.let {
                        it.userId = chatObject.userId
                        it.displayName = chatObject.userName
                        it.photoUrl = chatObject.userPhoto
                        publisher.briroMex = chatObject.briroMex
                        it.vip = chatObject.vipLevel
                        it.color = chatObject.highlightColor
                    }
                    moderator = if (isModerator) 1 else 0
                    if (publisher.user.userId ==
                        getLiveStreamInfo().publisher.user.userId) {
                        battleState = 1
                    }
                }
            } else if (info != null) {
                val isModerator = info.publisher.user.userId in streamHelper.moderatorIds
                rawInfo.apply {
                    battleState = info.battleState
                    publisher.user.let {
                        it.userId = info.publisher.user.userId
                        it.userIdNumeric = info.publisher.user.userIdNumeric
                        it.displayName = info.publisher.user.displayName
                        it.photoUrl = info.publisher.user.photoUrl
                        publisher.briroMex = info.publisher.briroMex
                        it.vip = info.publisher.user.vip
                        it.color = info.publisher.user.color
                    }
                    moderator = if (isModerator) 1 else 0
                }
            }
            infoBundle.putParcelable("data", rawInfo)
            val bannerFragment = LiveStreamBannerFragment()
            bannerFragment.apply {
                arguments = infoBundle
                listener = LiveStreamDispatcher(0, this@LiveStreamActivity, callback)
            }
            supportFragmentManager.beginTransaction()
                .add(
                    2131362982,
                    bannerFragment,
                    "LiveStream/Banner_"
                )
                .addToBackStack("LiveStream/Banner_")
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds a viewer fragment with the caller's bundle and custom animations through an
     * asynchronous commit, then launches its closure on the lifecycle scope.
     */
    fun showViewerFragment(localBundle: Bundle) {
        try {
            supportFragmentManager.beginTransaction().setCustomAnimations(
                2130772009,
                2130772010
            )
                .add(
                    2131362982,
                    LiveStreamViewerFragment().apply {
                        arguments = localBundle
                    }, "LiveStream/Viewer_"
                ).commit()
            lifecycleScope.launch(block = LiveStreamActivityShowViewerFragmentWithAnimClosure(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDone() {}

    /** The screen is closing: no purchase starts and no purchase dialog shows. */
    fun isBusy(): Boolean = isFinishing || isDestroyed

    /** Tells the user that Google Play billing cannot be reached (no purchase is possible now). */
    fun onBillingUnavailable() {
        // Nothing is shown once the activity is finishing.
        if (isFinishing) return
        DialogManager.instance.showMessage(
            host,
            "Google Play billing is unavailable. Please check that Google Play is installed and signed in."
        )
    }

    /**
     * An unbind error is caught, so stopLiveStream still runs. With finish set, the activity
     * returns RESULT_OK carrying pendingDialogCode under "vip_item_drop_value". With finish false,
     * the activity stays open after the service is unbound and the stream is stopped.
     */
    fun closeActivity(finish: Boolean) {
        try {
            val service = liveStreamService
            // Unbinding happens only when a service is set and reports itself bound.
            if (service != null && service.bound) {
                unbindService(serviceConnection)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        CommonUtils.stopLiveStream(host)
        if (finish) {
            val resultIntent = Intent()
            resultIntent.putExtra("vip_item_drop_value", pendingDialogCode)
            setResult(RESULT_OK, resultIntent)
            super.finish()
        }
    }

    /**
     * Applies the same idle, loaded and same-user checks as the companion handleBannerClick. It
     * only animates the banner out, passing outward through, and never shows a replacement.
     */
    fun updateBannerState(clickedUserId: String, outward: Boolean) {
        try {
            val bannerFrag = getBannerFragment()
            if (bannerFrag != null) {
                if (!bannerFrag.pending && !bannerFrag.animating) {
                    if (bannerFrag.loaded) return
                    if (bannerFrag.info.publisher.user.userId == clickedUserId &&
                        clickedUserId.isNotBlank()
                    ) return
                    bannerFrag.animateOut(outward)
                } else {
                    return
                }
            } else {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
