package co.renletia.c2live.livestream1.rtm

import co.renletia.c2live.features.profile.model.Profile
import io.agora.rtm.ErrorInfo
import io.agora.rtm.GetOnlineUsersOptions
import io.agora.rtm.GetOnlineUsersResult
import io.agora.rtm.LinkStateEvent
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import io.agora.rtm.PublishOptions
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmConfig
import io.agora.rtm.RtmConstants
import io.agora.rtm.RtmEventListener
import io.agora.rtm.SubscribeOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The app's single Agora RTM session (created once by BaseApp): logs the signed-in user in, keeps the
 * link state, subscribes to and leaves live stream channels, publishes channel and peer messages and
 * forwards the SDK's events to the registered listener (the live stream service while a stream is open).
 */
class RtmHelper {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField
    var rtmClient: RtmClient? = null
    @JvmField
    val loginHolder = RtmLoginHolder().apply { state = RtmLoginState.LOGGED_OUT }

    /** Told when a login finished (the live stream activity waits for it). */
    @JvmField
    var loginInfo: RtmActionCallback? = null

    /** The pending connection check started by [ensureConnected]. */
    var retryJob: Job? = null
    @JvmField
    var retryPending = false
    @JvmField
    var retryCount = 1
    @JvmField
    val maxRetries = 8

    var linkState: RtmConstants.RtmLinkState = RtmConstants.RtmLinkState.IDLE
    @JvmField
    val linkInfo = RtmLinkInfo()

    /** The listener the app registered (live stream service): link, presence and stream events. */
    @JvmField
    var listener: RtmEventListener? = null

    /** Further listeners that only receive message events (channel and peer messages). */
    @JvmField
    val listeners = mutableListOf<RtmEventListener>()
    @JvmField
    val channelListeners = linkedMapOf<String, ResultCallback<Void>?>()

    /** Channels subscribed to, and channels with a subscribe request in flight. */
    @JvmField
    val joinedChannels = linkedSetOf<String>()
    @JvmField
    val pendingTasks = linkedSetOf<String>()

    @JvmField
    val userCache = linkedMapOf<String, Any>()
    @JvmField
    val messageCache = linkedMapOf<String, Any>()
    @JvmField
    var state = 1
    var userId: String = ""

    private val eventListener = object : RtmEventListener {
        override fun onMessageEvent(event: MessageEvent) {
            listener?.onMessageEvent(event)
            for (l in listeners.toList()) l.onMessageEvent(event)
        }

        override fun onPresenceEvent(event: PresenceEvent) {
            listener?.onPresenceEvent(event)
        }

        override fun onLinkStateEvent(event: LinkStateEvent) {
            onLinkStateChanged(event)
            listener?.onLinkStateEvent(event)
        }

        override fun onTokenPrivilegeWillExpire(channelName: String) {
            listener?.onTokenPrivilegeWillExpire(channelName)
        }
    }

    fun setListener(listener: RtmEventListener?) {
        this.listener = listener
    }

    fun launchOnMain(block: suspend (CoroutineScope) -> Unit): Job =
        scope.launch(Dispatchers.Main) { AgoraRtmHelperLaunchOnMainClosure { block(this) }.invoke(this) }

    fun launchOnIO(block: suspend (CoroutineScope) -> Unit): Job =
        scope.launch(Dispatchers.IO) { AgoraRtmHelperLaunchOnIOClosure { block(this) }.invoke(this) }

    fun isLoggedIn(): Boolean = loginHolder.state == RtmLoginState.LOGGED_IN && rtmClient != null

    /** Keeps the link state and remembers a failure caused by the same user logging in elsewhere. */
    fun onLinkStateChanged(event: LinkStateEvent) {
        linkState = event.currentState
        if (event.currentState == RtmConstants.RtmLinkState.FAILED) {
            linkInfo.linkState = RtmConstants.RtmLinkState.getValue(event.currentState)
            linkInfo.userId = userId
            linkInfo.changeReason = RtmConstants.RtmLinkStateChangeReason.getValue(event.reasonCode)
        }
        if (event.currentState == RtmConstants.RtmLinkState.IDLE ||
            event.currentState == RtmConstants.RtmLinkState.FAILED
        ) {
            if (!loginHolder.isLoggingOut()) loginHolder.state = RtmLoginState.LOGGED_OUT
        }
    }

    /** Logs the user in with the RTM uid of [profile]; [callback] hears the result. */
    fun loginWithProfile(profile: Profile, callback: ResultCallback<Void>? = null) {
        val uid = rtmUid(profile)
        if (uid.isBlank()) {
            callback?.onFailure(ErrorInfo(RtmConstants.RtmErrorCode.INVALID_USER_ID, "no user", "login"))
            return
        }
        if (isLoggedIn() && uid == userId) {
            callback?.onSuccess(null)
            return
        }
        try {
            if (rtmClient == null || uid != userId) {
                rtmClient?.logout(null)
                val config = RtmConfig.Builder(appId, uid).eventListener(eventListener).build()
                rtmClient = RtmClient.create(config)
                userId = uid
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFailure(ErrorInfo(RtmConstants.RtmErrorCode.NOT_INITIALIZED, e.message, "login"))
            return
        }
        loginHolder.state = RtmLoginState.LOGGING_IN
        rtmClient?.login(rtmToken(profile), object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                loginHolder.state = RtmLoginState.LOGGED_IN
                retryCount = 1
                launchOnMain(AgoraRtmHelperRetryLoginRTMOnSuccessClosure1x1(this@RtmHelper))
                callback?.onSuccess(responseInfo)
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                loginHolder.state = RtmLoginState.LOGGED_OUT
                launchOnMain(
                    AgoraRtmHelperRetryLoginRTMOnFailureClosure1x1(
                        this@RtmHelper,
                        errorInfo ?: ErrorInfo(RtmConstants.RtmErrorCode.UNKNOWN, "", "login")
                    )
                )
                callback?.onFailure(errorInfo)
            }
        })
    }

    /** Logs in again when the link is not connected (after the app returns to the foreground). */
    fun ensureConnected(profile: Profile) {
        if (retryPending) return
        retryPending = true
        retryJob?.cancel()
        retryJob = scope.launch {
            delay(200)
            if (linkState == RtmConstants.RtmLinkState.CONNECTED && isLoggedIn()) {
                retryPending = false
                return@launch
            }
            retryPending = false
            loginWithProfile(profile)
        }
    }

    fun logout(callback: ResultCallback<Void>?) {
        val client = rtmClient
        if (client == null) {
            loginHolder.state = RtmLoginState.LOGGED_OUT
            callback?.onSuccess(null)
            return
        }
        loginHolder.state = RtmLoginState.LOGGING_OUT
        joinedChannels.clear()
        pendingTasks.clear()
        client.logout(object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                loginHolder.state = RtmLoginState.LOGGED_OUT
                callback?.onSuccess(responseInfo)
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                loginHolder.state = RtmLoginState.LOGGED_OUT
                callback?.onFailure(errorInfo)
            }
        })
    }

    fun subscribeChannel(channelName: String, callback: ResultCallback<Void>?) {
        val client = rtmClient
        if (client == null || !isLoggedIn()) {
            callback?.onFailure(ErrorInfo(RtmConstants.RtmErrorCode.NOT_CONNECTED, "not logged in", "subscribe"))
            return
        }
        val subscription = ChannelSubscription().apply { this.channelName = channelName }
        pendingTasks.add(channelName)
        val options = SubscribeOptions().apply {
            withMessage = true
            withPresence = true
        }
        @Suppress("UNCHECKED_CAST")
        client.subscribe(channelName, options, SubscribeChannelCallback(this, subscription, callback) as ResultCallback<Void>)
    }

    fun unsubscribeChannel(channelName: String, callback: ResultCallback<Void>?) {
        joinedChannels.remove(channelName)
        pendingTasks.remove(channelName)
        channelListeners.remove(channelName)
        val client = rtmClient
        if (client == null) {
            callback?.onSuccess(null)
            return
        }
        client.unsubscribe(channelName, callback)
    }

    /** Publishes [message] on the message channel [channelName]. */
    fun sendMessage(channelName: String, message: String, callback: ResultCallback<Void>?) {
        if (rtmClient == null) {
            callback?.onFailure(ErrorInfo(RtmConstants.RtmErrorCode.NOT_CONNECTED, "not logged in", "publish"))
            return
        }
        val options = PublishOptions().apply { setChannelType(RtmConstants.RtmChannelType.MESSAGE) }
        launchOnIO(AgoraRtmHelperSendMessageInternalClosure(this, channelName, message, options, callback))
    }

    /** Sends [message] to the single user [peerId]. */
    fun sendPeerMessage(peerId: String, message: String, callback: ResultCallback<Void>?) {
        val client = rtmClient
        if (client == null) {
            callback?.onFailure(ErrorInfo(RtmConstants.RtmErrorCode.NOT_CONNECTED, "not logged in", "publish"))
            return
        }
        val options = PublishOptions().apply { setChannelType(RtmConstants.RtmChannelType.USER) }
        client.publish(peerId, message, options, PublishResultCallback(this, callback, 0))
    }

    /** Tells [callback] (with a Boolean) whether [userId] is subscribed to [channelName]. */
    fun getMember(channelName: String, userId: String, callback: ResultCallback<Any?>?) {
        val presence = rtmClient?.presence
        if (presence == null) {
            callback?.onSuccess(false)
            return
        }
        val options = GetOnlineUsersOptions().apply { setIncludeUserId(true) }
        presence.getOnlineUsers(
            channelName, RtmConstants.RtmChannelType.MESSAGE, options,
            object : ResultCallback<GetOnlineUsersResult> {
                override fun onSuccess(responseInfo: GetOnlineUsersResult?) {
                    val online = responseInfo?.userStateList?.any { it.userId == userId } ?: false
                    callback?.onSuccess(online)
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    callback?.onFailure(errorInfo)
                }
            })
    }

    /** Leaves everything and frees the SDK client. */
    fun release(callback: ResultCallback<Void>?) {
        joinedChannels.clear()
        pendingTasks.clear()
        launchOnIO(
            AgoraRtmHelperReleaseClosure(
                this, ErrorInfo(RtmConstants.RtmErrorCode.OK, "", "release"), callback, null
            )
        )
    }

    companion object {
        /** Agora app id; the stand-in SDK accepts any value. */
        var appId: String = "c2live"

        fun rtmUid(profile: Profile): String {
            val numeric = profile.user.userIdNumeric
            return if (numeric.isNotBlank()) numeric else profile.user.userId
        }

        fun rtmToken(profile: Profile): String = ""
    }
}
