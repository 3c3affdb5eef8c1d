package co.renletia.c2live.livestream1

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import app.api.ApiRequest
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.livestream1.rtm.RtmHelper
import co.renletia.c2live.livestream1.rtm.RtmLoginState
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.UserSession
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.ChannelMediaInfo
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmConstants
import org.json.JSONObject
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import viewerstate.EmptyState
import session.AppContext
import java.net.URLEncoder
import java.util.TreeMap

/**
 * The running live stream, kept alive as a started + bound service while the user hosts or watches
 * (and while the stream plays picture-in-picture). It owns the stream's state ([streamInfo]), joins the
 * stream through the API (`live_stream/start|join|ping|leave|end`), the RTM channel of the stream for
 * chat and signals, and the RTC channel for the video, and reports everything to [battleListener],
 * the screen currently showing the stream.
 */
class LiveStreamService : Service() {

    /** Counts down or repeats one action on the service's handler. */
    inner class StreamTimer(private val action: Runnable) {
        var running = false
        var intervalMs = 0L
        private val tick = object : Runnable {
            override fun run() {
                if (!running) return
                action.run()
                if (intervalMs > 0) mainHandler.postDelayed(this, intervalMs)
            }
        }

        fun start(delayMs: Long, repeatMs: Long) {
            stop()
            running = true
            intervalMs = repeatMs
            mainHandler.postDelayed(tick, delayMs)
        }

        fun stop() {
            running = false
            mainHandler.removeCallbacks(tick)
        }

        fun clear() {
            stop()
            intervalMs = 0L
        }
    }

    /**
     * A countdown of the battle phases: [onTick] hears the seconds left every [start]'s interval,
     * [onFinish] runs when the time is up.
     */
    inner class BattleCountdown {
        private var onTick: ((Any?) -> Unit)? = null
        private var onFinish: (() -> Any)? = null
        private var endAt = 0L
        private var intervalMs = 0L
        private val tick = object : Runnable {
            override fun run() {
                val left = endAt - android.os.SystemClock.uptimeMillis()
                if (left <= 0L) {
                    running = false
                    onFinish?.invoke()
                    return
                }
                onTick?.invoke(left)
                mainHandler.postDelayed(this, if (intervalMs > 0L) intervalMs else left)
            }
        }
        var running = false

        fun start(durationMs: Long, intervalMs: Long, onTick: ((Any?) -> Unit)?, onFinish: (() -> Any)?) {
            cancel()
            this.onTick = onTick
            this.onFinish = onFinish
            this.intervalMs = intervalMs
            endAt = android.os.SystemClock.uptimeMillis() + durationMs
            running = true
            mainHandler.postDelayed(tick, if (intervalMs > 0L) minOf(intervalMs, durationMs) else durationMs)
        }

        fun cancel() {
            running = false
            mainHandler.removeCallbacks(tick)
        }

        fun stop() = cancel()
    }

    /** One user in the RTC channel (speaking level shown on their view). */
    class Participant(val uid: Int, val view: ParticipantView) {
        var muted = false
    }

    /** What shows a participant's speaking level. */
    fun interface ParticipantView {
        fun setVolume(level: Float)
    }

    val binder = LiveStreamBinder(this)
    private val serviceScope = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main
    )
    @JvmField
    var bound = false

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val delayHandler = Handler(Looper.getMainLooper())
    private val backgroundThread = HandlerThread("LiveStreamService").apply { start() }
    @JvmField
    val backgroundHandler = Handler(backgroundThread.looper)

    @JvmField
    var streamInfo: LiveStreamInfo = LiveStreamInfo()
    /** The signed-in user (the session's profile when the stream started). */
    @JvmField
    val profile: Profile = UserSession.getInstance().profile

    @JvmField
    val rtmClient: RtmHelper = BaseApp.instance.rtmClient
    val rtmClient2: RtmClient?
        get() = rtmClient.rtmClient
    @JvmField
    var rtcEngine: RtcEngine? = null

    /** The screen that shows this stream; null while no screen is attached. */
    @JvmField
    var battleListener: LiveStreamCallback2? = null

    /** The main screen's listener while the stream plays picture-in-picture. */
    @JvmField
    var serviceListener: LiveStreamCallback2? = null

    @JvmField
    var isFrontCamera = true

    /** Camera effect pipeline of the host: renderer, effect manager, camera and outputs. */
    @JvmField
    var renderer: com.fenriro.sdk.player.Player? = null
    @JvmField
    var effectManager: com.fenriro.sdk.effect_player.EffectManager? = null
    @JvmField
    var cameraConfigurator: camera.CameraConfigurator? = null
    /** Hands the processed camera frames to RTC (see LiveEffectHandler.pushVideoFrame). */
    @JvmField
    var effectFrameSource: common.OutputBase = camera.RtcFrameOutput(LiveEffectHandler(this, 4))

    /** The preview output (the host's TextureView), set when the preview surface exists. */
    lateinit var audioHolder: output.TextureOutput
    private var beautyStrength = 0f

    /** Quality levels of the connection (used to pick the encoder configuration). */
    val audioState: DeviceHealthMonitor
        get() = deviceHealth

    /** The camera the host streams from (front by default). */
    @JvmField
    var lensSelector: com.fenriro.sdk.input.CameraDeviceConfigurator.LensSelector =
        com.fenriro.sdk.input.CameraDeviceConfigurator.LensSelector.FRONT
    var isMicMuted = false
    var isRemoteAudioMuted = false
    @JvmField
    var isBroadcasting = false
    @JvmField
    var isStopped = false
    @JvmField
    var isFenriroReady = false
    @JvmField
    var isChallengeReady = false
    var isHelloReceived = false
    var battleInfoShown = false
    @JvmField
    var effectActive = false
    @JvmField
    var beautyEnabled = false
    @JvmField
    var battleState = 0
    @JvmField
    var battleStage = 1
    @JvmField
    var cameraFlagP = false
    var isAlive = true

    /** How the stream was opened from the main screen ("pip_trending", ... or empty). */
    @JvmField
    var pipType = ""
    @JvmField
    var battleType = 0
    @JvmField
    var battleRemainingMillis = 0L
    @JvmField
    var heartbeatCount = 0
    var retryAttempt = 0
    var rtcJoined = false
    var rtcChannel = ""

    /** Battle invitations sent to / received from other hosts. */
    @JvmField
    val invitations = ArrayList<LiveStreamInvitation>()

    /** Chat lines of the stream, oldest first. */
    @JvmField
    val chatMessages = ArrayList<LiveChatStreamObject>()
    @JvmField
    val archivedMessages = ArrayList<LiveChatStreamObject>()

    /** The streams the viewer can swipe to (the list the stream was opened from). */
    val streamList: List<LiveStreamInfo>
        get() = getLiveStreamHelper().streams

    /** Join lines waiting to be shown one after the other. */
    @JvmField
    val joinMessages = ArrayList<LiveChatStreamObject>()

    /** Special gifts bought but not yet consumed on the server, by transaction id, and their "sent by viewer" flag. */
    @JvmField
    val pendingGifts = LinkedHashMap<String, LiveStreamSpecialGift>()
    @JvmField
    val pendingFlags = LinkedHashMap<String, Boolean>()

    /** Viewers whose join/leave is not yet announced. */
    @JvmField
    val queuedMessages = ArrayList<EmptyState>()

    /** RTC participants by uid, and users that joined / that are blocked. */
    val pendingParams = HashMap<Int, Participant>()
    val joinedUsers = LinkedHashSet<Int>()
    val blockedUsers = LinkedHashSet<Int>()

    val deviceHealth: DeviceHealthMonitor by lazy { DeviceHealthMonitor(BaseApp.instance) }
    val healthMonitor: DeviceHealthMonitor
        get() = deviceHealth

    val heartbeatTimer: StreamTimer = StreamTimer(LiveStreamTickTask(this, 0))
    val giftTimer: StreamTimer? = StreamTimer(Runnable { battleListener?.refreshGifts() })
    val battleTimer: StreamTimer? = StreamTimer(Runnable { tickBattle() })
    val battleIntent: StreamTimer? = StreamTimer(LiveStreamTickTask(this, 1))
    val battleTimer2 = BattleCountdown()

    /** The battle phase countdown (stopped when the host leaves the battle screen). */
    val battleController: BattleCountdown get() = battleTimer2

    /** Shows the next pending gift of the stream. */
    val giftQueue = Runnable { battleListener?.refreshGifts() }

    /** Re-sends the stream's gem count while hosting (scheduled by the start/join replies). */
    val giftSender: Runnable = object : Runnable {
        override fun run() {
            if (isStopped) return
            sendGemCount(System.currentTimeMillis(), streamInfo.publisher.user.userId)
        }
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        rtmClient.setListener(RtmEventHandler(this))
        rtmClient.listeners.clear()
        rtmClient.listeners.add(LiveStreamRtmListener(this))
        rtmClient.listeners.add(LiveStreamRtmListener2(this))
    }

    override fun onBind(intent: Intent?): IBinder {
        bound = true
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        bound = false
        return true
    }

    override fun onRebind(intent: Intent?) {
        bound = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) return START_NOT_STICKY
        val bundle: Bundle? = intent.getBundleExtra("data") ?: intent.getBundleExtra("push_data")
            ?: intent.getBundleExtra("deeplink_bundle")
        pipType = intent.getStringExtra("pip_type") ?: ""
        val info = readStreamInfo(bundle)
        if (info != null) {
            if (isLive && streamInfo.publisher.channelName.isNotBlank() &&
                streamInfo.publisher.channelName != info.publisher.channelName
            ) {
                leaveStream()
            }
            streamInfo = info
            isStopped = false
            isLive = true
            connectAndJoin()
        }
        return START_NOT_STICKY
    }

    private fun readStreamInfo(bundle: Bundle?): LiveStreamInfo? {
        if (bundle == null) return null
        return try {
            @Suppress("DEPRECATION")
            bundle.getParcelable<LiveStreamInfo>("data")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onDestroy() {
        isStopped = true
        leaveStream()
        releaseEngine()
        rtmClient.setListener(null)
        rtmClient.listeners.clear()
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        backgroundHandler.removeCallbacksAndMessages(null)
        backgroundThread.quitSafely()
        serviceScope.cancel()
        isRunning = false
        isLive = false
        super.onDestroy()
    }

    // ---- Joining -------------------------------------------------------------------------------

    /** Starts the RTC engine and joins (viewer) the stream through the API; the host starts it from its Go Live button. */
    fun connectAndJoin() {
        initEngine()
        if (streamInfo.isBattleFirst() && !isFenriroReady) initFenriroSDK(null)
        if (!streamInfo.isBattleFirst()) joinLive()
    }

    /** Starts the camera effect SDK off the main thread; [onReady] runs on the main thread after. */
    fun initFenriroSDK(onReady: (() -> Unit)?) {
        serviceScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            LiveStreamServiceInitFenriroSDKClosure(this@LiveStreamService, onReady).invoke(this)
        }
    }

    fun startLive() {
        isBroadcasting = true
        val params = TreeMap<String, Any>()
        params["description"] = streamInfo.streamDescription
        ApiRequest(this).sendRequest("live_stream/start", "POST", "User", params, LiveEffectHandler(this, 6))
    }

    /** Starts the stream as host with its description and description colour. */
    fun startLive(description: String, color: String) {
        streamInfo.streamDescription = description
        streamInfo.descriptionColor = LiveStreamInfo.colorCode(color)
        startLive()
    }

    fun joinLive() {
        val params = TreeMap<String, Any>()
        params["publisher_user_id"] = streamInfo.publisher.user.userId
        ApiRequest(this).sendRequest("live_stream/join", "POST", "User", params, LiveEffectHandler(this, 1))
    }

    /** Joins again after the RTM link came back (keeps the state the screen shows). */
    fun retryJoin(delayMs: Long) {
        mainHandler.postDelayed({
            if (isStopped) return@postDelayed
            val params = TreeMap<String, Any>()
            params["publisher_user_id"] = streamInfo.publisher.user.userId
            ApiRequest(this).sendRequest("live_stream/join", "POST", "User", params, LiveEffectHandler(this, 5))
        }, delayMs)
    }

    /** Leaves (viewer) or ends (host) the stream on the server, and leaves RTM and RTC. */
    fun leaveStream() {
        heartbeatTimer.stop()
        giftTimer?.stop()
        battleTimer?.stop()
        battleIntent?.stop()
        val channelName = streamInfo.publisher.channelName
        if (channelName.isNotBlank()) {
            val params = TreeMap<String, Any>()
            params["channel_name"] = channelName
            if (streamInfo.isBattleFirst()) {
                sendEvent(JSONObject().put("type", "live_stream_end")) // the viewers' screens show that the stream ended
                ApiRequest(this).sendRequest("live_stream/end", "POST", "User", params, LiveEffectHandler(this, 0))
            } else {
                ApiRequest(this).sendRequest("live_stream/leave", "POST", "User", params, LiveEffectHandler(this, 7))
            }
            rtmClient.unsubscribeChannel(channelName, null)
        }
        if (streamInfo.battle.inBattle && streamInfo.battle.channelName.isNotBlank()) {
            rtmClient.unsubscribeChannel(streamInfo.battle.channelName, null)
        }
        leaveRtcChannel()
    }

    /** Ends the stream as host (the screen closes after the server confirms). */
    fun stopLive() {
        isStopped = true
        isAlive = false
        leaveStream()
        isLive = false
    }

    fun loginRtm(callback: ResultCallback<*>?) {
        @Suppress("UNCHECKED_CAST")
        rtmClient.loginWithProfile(profile, callback as ResultCallback<Void>?)
    }

    fun subscribeLiveStream(channelName: String?, callback: ResultCallback<*>?) {
        if (channelName.isNullOrBlank()) return
        @Suppress("UNCHECKED_CAST")
        rtmClient.subscribeChannel(channelName, callback as ResultCallback<Void>?)
    }

    fun subscribeBattle(channelName: String?, callback: ResultCallback<*>?) {
        subscribeLiveStream(channelName, callback)
    }

    fun leaveBattleChannel(channelName: String?) {
        if (channelName.isNullOrBlank()) return
        rtmClient.unsubscribeChannel(channelName, null)
    }

    /** Ends the current battle round on the server; the reply goes to [callback] (API body). */
    fun endBattleRound(channelName: String?, callback: app.api.ResultCallback2?) {
        if (channelName.isNullOrBlank()) return
        leaveRelayChannels()
        val params = TreeMap<String, Any>()
        params["channel_name"] = channelName
        ApiRequest(this).sendRequest("live_stream_battle/end_round", "POST", "User", params, callback)
    }

    fun handleChannel(channelName: String?) {
        if (channelName.isNullOrBlank()) return
        if (!rtmClient.joinedChannels.contains(channelName)) {
            subscribeLiveStream(channelName, NoopResultCallback(0))
        }
    }

    // ---- Camera effects -----------------------------------------------------------------------

    /** Creates the effect renderer, the camera and the output that hands frames to RTC. */
    fun initEffects() {
        if (renderer == null) renderer = com.fenriro.sdk.player.Player()
        if (cameraConfigurator == null) cameraConfigurator = camera.CameraConfigurator(applicationContext, this)
        rtcEngine?.setExternalVideoSource(true, false, 0)
    }

    /** Frees the preview output (a new one is made for the next surface). */
    fun releaseRecorder() {
        if (!this::audioHolder.isInitialized) return
        try {
            audioHolder.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Restarts the camera with the current settings. */
    fun resetCameraPipeline() {
        val configurator = cameraConfigurator ?: return
        configurator.stopped = false
        configurator.applyState()
        renderer?.setInput(camera.EffectConfigWrapper(configurator))
    }

    fun resolveCaptureSize(): android.util.Size = android.util.Size(1280, 720)

    fun updateVideoBitrate() {
        rtcEngine?.setVideoEncoderConfiguration(buildPortraitConfig())
    }

    fun setBeautyStrength(strength: Float) {
        beautyStrength = strength
        beautyEnabled = strength > 0f
    }

    /** The beauty filter slider's value (0.0 - 1.0) as FilterSeekBarListener passes it. */
    fun setBeautyStrength(strength: Double) = setBeautyStrength(strength.toFloat())

    // ---- RTC -----------------------------------------------------------------------------------

    fun initEngine() {
        if (rtcEngine != null) return
        try {
            rtcEngine = RtcEngine.create(applicationContext, RtmHelper.appId, LiveStreamRtcHandler(this))
            BaseApp.instance.agoraEngine = rtcEngine
            rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            rtcEngine?.enableVideo()
            rtcEngine?.setVideoEncoderConfiguration(buildPortraitConfig())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun joinRtcChannel() {
        val engine = rtcEngine ?: return
        val channel = if (streamInfo.battle.inBattle && streamInfo.battle.channelName.isNotBlank()) {
            streamInfo.battle.channelName
        } else {
            streamInfo.publisher.channelName
        }
        if (channel.isBlank() || (rtcJoined && channel == rtcChannel)) return
        if (rtcJoined) engine.leaveChannel()
        val options = ChannelMediaOptions().apply {
            val host = streamInfo.isBattleFirst() || streamInfo.isBattleOpponent()
            clientRoleType = if (host) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE
            publishCameraTrack = host
            publishMicrophoneTrack = host
            autoSubscribeAudio = true
            autoSubscribeVideo = true
        }
        engine.setClientRole(options.clientRoleType!!)
        val uid = streamInfo.publisher.userIdNumeric.takeIf { streamInfo.isBattleFirst() } ?: 0
        engine.joinChannel(streamInfo.publisher.rtcToken, channel, uid, options)
        rtcJoined = true
        rtcChannel = channel
    }

    fun leaveRtcChannel() {
        if (rtcJoined) rtcEngine?.leaveChannel()
        rtcJoined = false
        rtcChannel = ""
        pendingParams.clear()
        joinedUsers.clear()
    }

    fun releaseEngine() {
        leaveRtcChannel()
        rtcEngine = null
        BaseApp.instance.agoraEngine = null
        RtcEngine.destroy()
    }

    /** Streams from the other lens: the effect pipeline's camera opens it. */
    fun switchCamera() {
        lensSelector = if (lensSelector == com.fenriro.sdk.input.CameraDeviceConfigurator.LensSelector.FRONT)
            com.fenriro.sdk.input.CameraDeviceConfigurator.LensSelector.BACK
        else com.fenriro.sdk.input.CameraDeviceConfigurator.LensSelector.FRONT
        cameraConfigurator?.setLens(lensSelector)
        rtcEngine?.switchCamera()
    }

    fun toggleMicMute() {
        isMicMuted = !isMicMuted
        rtcEngine?.muteLocalAudioStream(isMicMuted)
        battleListener?.setMuted(isMicMuted)
    }

    fun muteRemoteAudio() {
        isRemoteAudioMuted = !isRemoteAudioMuted
        rtcEngine?.muteAllRemoteAudioStreams(isRemoteAudioMuted)
    }

    /** True when the link quality allows changing the video quality automatically. */
    fun canAdjustAutoQuality(upgrade: Boolean): Boolean {
        if (!isBroadcasting || rtcEngine == null) return false
        val level = deviceHealth.getQualityLevel()
        return if (upgrade) level >= deviceHealth.LEVEL_GOOD else level <= deviceHealth.LEVEL_FAIR
    }

    /**
     * Relays the own video into the other channels (battle). [callback] hears the engine's result:
     * an RTM-style ResultCallback (success / failure) or a function of the result code.
     */
    fun startChannelRelay(source: ChannelMediaInfo, destinations: List<ChannelMediaInfo>, callback: Any?) {
        val config = ChannelMediaRelayConfiguration()
        config.setSrcChannelInfo(source)
        for (dest in destinations) config.setDestChannelInfo(dest.channelName, dest)
        val result = rtcEngine?.startOrUpdateChannelMediaRelay(config) ?: -1
        when (callback) {
            is ResultCallback<*> -> {
                @Suppress("UNCHECKED_CAST")
                val cb = callback as ResultCallback<Void>
                if (result == 0) {
                    cb.onSuccess(null)
                } else {
                    cb.onFailure(ErrorInfo(RtmConstants.RtmErrorCode.NOT_INITIALIZED, "relay", "relay"))
                }
            }
            is Function1<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                (callback as (Any?) -> Any?).invoke(result)
            }
        }
    }

    /** Stops the cross-channel relay; returns the engine's result code (0 = stopped). */
    fun stopChannelRelay(): Int = rtcEngine?.stopChannelMediaRelay() ?: 0

    fun leaveRelayChannels() {
        stopChannelRelay()
    }

    // ---- Messages ------------------------------------------------------------------------------

    /** Adds the sender's public profile fields every message carries. */
    fun putUserInfo(json: JSONObject) {
        val user = profile.user
        json.put("userId", user.userId)
        json.put("userName", user.displayName)
        json.put("userPhoto", user.photoUrl)
        json.put("vip", user.vip)
        json.put("badge", user.streamBadge)
    }

    /** Adds the recipient's name a gift message shows ("receivedUsername") when its "r_user_id" is the stream's host. */
    fun addRecipientInfo(json: JSONObject) {
        val host = streamInfo.publisher.user
        if (json.optString("r_user_id") == host.userId && host.displayName.isNotEmpty()) {
            json.put("receivedUsername", host.displayName)
        }
    }

    fun decorateMessage(json: JSONObject) {
        putUserInfo(json)
    }

    fun publish(channelName: String?, text: String?, callback: ResultCallback<*>?) {
        if (channelName.isNullOrBlank() || text == null) return
        @Suppress("UNCHECKED_CAST")
        rtmClient.sendMessage(channelName, text, callback as ResultCallback<Void>?)
    }

    fun sendPeer(peerId: String?, text: String?, callback: ResultCallback<*>?) {
        if (peerId.isNullOrBlank() || text == null) return
        @Suppress("UNCHECKED_CAST")
        rtmClient.sendPeerMessage(peerId, text, callback as ResultCallback<Void>?)
    }

    /** Sends a typed signal ("hello", ...) to one user of the stream. */
    fun sendSignal(type: String, peerId: String) {
        val json = JSONObject().put("type", type)
        putUserInfo(json)
        if (type == "hello") json.put("data", buildBattleInfo(peerId))
        sendPeer(peerId, json.toString(), NoopResultCallback(0))
    }

    /** The stream's battle state as sent to a user joining a battle. */
    fun buildBattleInfo(peerId: String?): JSONObject {
        val battle = streamInfo.battle
        return JSONObject()
            .put("type", "battle_info")
            .put("battle_id", battle.battleId)
            .put("battle_channel_name", battle.channelName)
            .put("in_battle", battle.inBattle)
            .put("remaining", battleRemainingMillis)
            .put("to", peerId ?: "")
    }

    fun sendChatText(text: String?) {
        if (text.isNullOrBlank()) return
        val json = JSONObject().put("type", "text").put("content", URLEncoder.encode(text, "UTF-8"))
        putUserInfo(json)
        val message = json.toString()
        dispatchMessage(streamInfo.getChannelName(), message, profile.user.userId)
        publish(streamInfo.getChannelName(), message, NoopResultCallback(0))
    }

    fun sendEvent(event: JSONObject) {
        putUserInfo(event)
        publish(streamInfo.getChannelName(), event.toString(), NoopResultCallback(0))
    }

    fun sendStreamDescription(color: Int, description: String) {
        streamInfo.streamDescription = description
        streamInfo.descriptionColor = color
        val json = JSONObject().put("type", "description").put("content", description).put("color", color)
        sendEvent(json)
    }

    /** A stream's settings changed (nsfw flag, description...): keep them and tell the viewers. */
    fun updateStreamInfo(info: LiveStreamInfo) {
        if (info.publisher.user.userId == streamInfo.publisher.user.userId) {
            streamInfo.nsfw = info.nsfw
            streamInfo.streamDescription = info.streamDescription
        }
        events.LiveStreamEvents.updateStreamInfo(streamInfo)
        sendEvent(JSONObject().put("type", "stream_info").put("nsfw", streamInfo.nsfw))
    }

    fun sendModeratorUpdate(info: LiveStreamInfo) {
        val json = JSONObject()
            .put("type", "moderator")
            .put("isSet", info.moderator == 1)
            .put("moderator_id", info.publisher.user.userId)
            .put("moderator_username", info.publisher.user.displayName)
            .put("moderator_image_url", info.publisher.user.photoUrl)
            .put("moderator_vip", info.publisher.user.vip)
        sendEvent(json)
    }

    /** Tells the stream that an admin reported a user (admins only). */
    fun reportUser(reasonCode: Int, channelDisplayName: String?, userId: String, userIdNumeric: Any?) {
        val json = JSONObject()
            .put("type", "report")
            .put("reason", reasonCode)
            .put("stream", channelDisplayName ?: "")
            .put("reported_user_id", userId)
            .put("reported_user_id_numeric", userIdNumeric?.toString() ?: "")
        sendEvent(json)
    }

    fun followUser(userIdNumeric: Any?, userId: String) {
        UserSession.getInstance().session.followedIds.add(userId)
        ApiRequest(this).followLiveUser(userId, null)
        val json = JSONObject().put("type", "follow").put("followed_user_id", userId)
            .put("followed_user_id_numeric", userIdNumeric?.toString() ?: "")
        sendEvent(json)
    }

    fun unfollowUser(userIdNumeric: Any?, userId: String) {
        UserSession.getInstance().session.followedIds.remove(userId)
        ApiRequest(this).unfollow(userId, null)
    }

    fun sendGemCount(lastUpdated: Long, userId: String) {
        val json = JSONObject().put("type", "gems").put("gems", streamInfo.gems)
            .put("last_updated", lastUpdated).put("target_user_id", userId)
        sendEvent(json)
    }

    fun sendGuestBoxStop(position: Int, uid: Any?, callback: ResultCallback<*>?) {
        val json = JSONObject().put("type", "guest_box_stop").put("position", position)
            .put("uid", uid?.toString() ?: "")
        putUserInfo(json)
        publish(streamInfo.getChannelName(), json.toString(), callback)
    }

    fun sendBattleQuit() {
        val json = JSONObject().put("type", "battle_quit").put("battle_id", streamInfo.battle.battleId)
        sendEvent(json)
        // The battle ends on the server (live_stream_battle/end, StreamFileCallback 1) and the host is back on the own stream.
        val battleChannel = streamInfo.battle.hostProfile.channelName
        if (battleChannel.isNotBlank()) {
            val params = TreeMap<String, Any>()
            params["channel_name"] = battleChannel
            ApiRequest(this).sendRequest("live_stream_battle/end", "POST", "User", params, StreamFileCallback(this, battleChannel, 1))
        }
        battleTimer2.cancel()
        leaveBattleChannel(streamInfo.battle.channelName)
        leaveRelayChannels()
        streamInfo.syncBattleState()
    }

    /** Takes the invitation this host sent (rank -2) to the host numbered [spi] out of the list; null if none. */
    private fun takeSentInvitation(spi: String): LiveStreamInvitation? =
        invitations.firstOrNull { it.userIdNumeric.toString() == spi && it.rank == -2 }?.also { invitations.remove(it) }

    /** Handles one message that arrived on the stream's channel or directly from a user. */
    fun dispatchMessage(channelName: String?, text: String?, senderId: String?) {
        if (text.isNullOrBlank()) return
        val json = try {
            JSONObject(text)
        } catch (e: Exception) {
            return
        }
        val listener = battleListener
        when (json.optString("type")) {
            "hello" -> isHelloReceived = true
            "viewer_count", "viewers" -> {
                streamInfo.viewers = json.optInt("count", streamInfo.viewers)
                listener?.updateViewers(streamInfo.viewers)
            }
            "gems" -> {
                streamInfo.gems = json.optLong("gems", streamInfo.gems)
                listener?.refreshGifts()
            }
            "description" -> {
                streamInfo.streamDescription = json.optString("content")
                streamInfo.descriptionColor = json.optInt("color")
                listener?.showTitle(streamInfo.streamDescription)
            }
            "end", "live_stream_end" -> {
                val host = streamInfo.publisher
                if (senderId != host.user.userId && senderId != host.userIdNumeric.toString()) return
                listener?.showNotice(0, channelName ?: "")
                serviceListener?.showNotice(0, channelName ?: "")
            }
            "battle_quit" -> {
                streamInfo.battle.inBattle = false
                listener?.resetState()
            }
            "gift" -> {
                // a catalogue gift (LiveStreamService.sendGift): its line "Gave <host> <gift>" and its animation;
                // the stream's gems (and the receiver's own) go up by what it is worth
                val gift = LiveStreamGift()
                getLiveStreamHelper().findGiftById(json.optInt("gift_id"))?.let { gift.copyFrom(it) }
                // in a battle it counts for the side of the host it was sent to, and its line names that host
                val side = listOf(streamInfo.battle.hostProfile, streamInfo.battle.guestProfile)
                    .firstOrNull { streamInfo.battle.inBattle && it.user.userId == json.optString("recipient_id") }
                gift.sendGiftMessage(LiveChatStreamObject(json), side?.user?.displayName ?: streamInfo.publisher.user.displayName)
                gift.setReceiverUserId(json.optString("recipient_id"))
                chatMessages.add(gift.chatStream)
                listener?.addGiftMessage(gift.chatStream)
                if (gift.isValid) {
                    side?.let { it.lastUpdated += gift.gems; it.gems += gift.gems }
                    if (side == null || side.user.userId == streamInfo.publisher.user.userId) streamInfo.gems += gift.gems
                    if (profile.user.userId == gift.receiverUserId) profile.walletGems += gift.gems
                    listener?.showGift(gift)
                }
            }
            "send_battle_invitation" -> {
                // Another host challenges this one: the invitation waits in the battle panel's list (accept / decline).
                val invitation = LiveStreamInvitation(json)
                invitations.removeAll { it.userIdNumeric == invitation.userIdNumeric }
                invitations.add(0, invitation)
            }
            "battle_info" -> {
                // A host of the watched stream started a battle: the viewer reads the stream again (live_stream/join
                // carries the battle; LiveStreamCallback 2 then shows the viewers' battle screen).
                if (!streamInfo.battle.inBattle && streamInfo.isBattleTeamB()) retryJoin(0L)
            }
            "battle_result" -> {
                // A round's result (BattleRoundCallback): each side's round points, total and rounds won.
                val battle = streamInfo.battle
                battle.hostProfile.lastUpdated = json.optLong("battle_challenger_user_gems")
                battle.hostProfile.gems = json.optLong("battle_challenger_user_total_gems")
                battle.hostProfile.wins = json.optInt("battle_challenger_user_wins")
                battle.guestProfile.lastUpdated = json.optLong("battle_challengee_user_gems")
                battle.guestProfile.gems = json.optLong("battle_challengee_user_total_gems")
                battle.guestProfile.wins = json.optInt("battle_challengee_user_wins")
                listener?.refreshGifts()
            }
            "battle_invitation_accept" -> {
                // The challenged host accepted this host's invitation: the battle starts here too (the own video
                // relayed into their channel; BattleStateCallback 0 tells the stream and shows the battle screen).
                val invitation = takeSentInvitation(json.optString("spi")) ?: return
                streamInfo.applyInvitation(invitation)
                val battle = streamInfo.battle
                startChannelRelay(ChannelMediaInfo(battle.hostProfile.channelName, battle.hostProfile.rtcToken, battle.hostProfile.userIdNumeric),
                    listOf(ChannelMediaInfo(battle.guestProfile.channelName, battle.guestProfile.rtcToken, battle.hostProfile.userIdNumeric)),
                    BattleStateCallback(this, 0))
            }
            "battle_invitation_decline" -> {
                // The challenged host declined this host's invitation: it leaves the list and the opponent's row shows
                // "Challenge" again (InvitationHolder.removeInvitation; the battle panel observes the holder's owner).
                val invitation = takeSentInvitation(json.optString("spi")) ?: return
                SharedInstanceHolder.sharedInstance.removeInvitation(invitation)
            }
            "ping", "guest_box_stop", "report" -> {}
            else -> {
                val chat = LiveChatStreamObject(json)
                if (chat.userId.isNotBlank() && AppContext.profileStore.blockedIds.contains(chat.userId)) return
                chatMessages.add(chat)
                when (chat.type) {
                    1 -> listener?.addGiftMessage(chat)
                    2 -> listener?.addSystemMessage(chat)
                    else -> listener?.addChatMessage(chat)
                }
            }
        }
    }

    fun reportError(code: Int, message: String) {
        val map = LinkedHashMap<String, String>()
        map["action"] = "error"
        map["error"] = "$code $message"
        map["channel_name"] = streamInfo.getChannelName() ?: ""
        logAction(this, map)
    }

    fun showError(code: Int, message: String?) {
        battleListener?.showWarning(code, message ?: "")
    }

    private fun tickBattle() {
        if (battleRemainingMillis > 0) {
            battleRemainingMillis = (battleRemainingMillis - 1000L).coerceAtLeast(0L)
            battleListener?.updateScore(0, battleRemainingMillis)
        } else {
            battleTimer?.stop()
        }
    }

    /** After a round's result: the result shows (LiveStreamStateAction 3, 15 s), then the next round's countdown. */
    fun startBattleCountdown(delayMs: Long) {
        mainHandler.postDelayed({ if (streamInfo.battle.inBattle) LiveStreamStateAction(this, 3).invoke() }, delayMs)
    }

    /**
     * A battle round starts: the challenged host (the opponent) starts it on the server (live_stream_battle/start_round,
     * StreamUrlCallback 1) and ends it when its time is up (LiveStreamRunnable 3); the countdown and the round's timer
     * run as LiveStreamStateAction sets them (3 s, then 120 s).
     */
    fun startBattleRound() {
        battleListener?.showBattle()
        val battle = streamInfo.battle
        if (streamInfo.isBattleOpponent()) {
            val params = TreeMap<String, Any>()
            params["channel_name"] = battle.hostProfile.channelName
            params["battle_channel_name"] = battle.guestProfile.channelName
            ApiRequest(this).sendRequest("live_stream_battle/start_round", "POST", "User", params,
                StreamUrlCallback(this, battle.hostProfile.channelName, battle.guestProfile.channelName, 1))
        }
        if (!battleTimer2.running) LiveStreamStateAction(this, 2).invoke()
    }

    /** Stops the stream's own tickers as a battle starts (the battle's round timer, battleTimer2, runs on). */
    fun stopProfileTimers() {
        battleTimer?.stop()
    }

    /** A guest left the RTC channel: forgets their video and volume. */
    fun resetState(uid: Int) {
        pendingParams.remove(uid)
        joinedUsers.remove(uid)
    }

    /** Re-reads the stream state from the server shortly (after a participant change). */
    fun scheduleRefresh() {
        mainHandler.removeCallbacks(giftQueue)
        mainHandler.postDelayed(giftQueue, 1000L)
    }

    /** Tells the stream the current guest boxes (host). */
    fun sendGuestBoxUpdate(callback: ResultCallback<*>?) {
        val json = JSONObject().put("type", "guest_box_update")
            .put("layout", streamInfo.crossChannelMediaRelay.layoutMode)
        putUserInfo(json)
        publish(streamInfo.getChannelName(), json.toString(), callback)
    }

    /** Re-applies the guest box states to the screen. */
    fun updateRelayStates() {
        for ((index, pair) in streamInfo.crossChannelMediaRelay.mapChannelMediaRelayInfo) {
            battleListener?.loadAvatar(
                index,
                if (pair.first.isActive()) app.gift.model.RelayActiveState else app.gift.model.RelayPendingState
            )
        }
    }

    // ---- Gifts ---------------------------------------------------------------------------------

    /** Consumes a bought special gift on the server; the reply updates the stream (GiftConsumeCallback). */
    fun consumeGift(gift: LiveStreamSpecialGift, sentByViewer: Boolean) {
        cameraFlagP = true
        val params = TreeMap<String, Any>()
        params["channel_name"] = streamInfo.publisher.channelName
        params["transaction_id"] = gift.transactionId
        params["gift_item_id"] = gift.giftItemId
        ApiRequest(this).sendRequest("live_stream/consume_gift", "POST", "User", params) { body ->
            app.response.ApiResponse.dispatch(body, GiftConsumeCallback(this, gift, gift.transactionId, sentByViewer))
        }
    }

    fun applySpotlightGift(gift: LiveStreamGift, fromSelf: Boolean) {
        streamInfo.spotlightActive = 1
        battleListener?.showGift(gift)
    }

    fun applyLoveBombGift(gift: LiveStreamGift, fromSelf: Boolean) {
        battleListener?.showGift(gift)
    }

    fun applyMultiplierGift(gift: LiveStreamGift, fromSelf: Boolean) {
        battleListener?.showGift(gift)
    }

    companion object {
        /** True while a stream is open in this process. */
        @JvmField
        var isLive = false

        /** True while the service exists. */
        @JvmField
        var isRunning = false

        @JvmStatic
        fun getLiveStreamHelper(): LiveStreamGiftStore = UserSession.getInstance().session

        @JvmStatic
        fun toJsonString(json: JSONObject?): String? = json?.toString()

        @JvmStatic
        fun encodeMessage(json: JSONObject?): String? = json?.toString()

        @JvmStatic
        fun buildPortraitConfig(): VideoEncoderConfiguration = VideoEncoderConfiguration(
            VideoEncoderConfiguration.VD_1280x720,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
            2200,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        )

        @JvmStatic
        fun enableSpeakerphone(service: LiveStreamService) {
            service.rtcEngine?.setEnableSpeakerphone(true)
        }

        // Messages: `mask` is the unused default-argument mask of the compiled call sites.

        @JvmStatic
        fun sendMessage(service: LiveStreamService, channelName: String?, peerId: String?, text: String?, callback: ResultCallback<*>?, mask: Int) {
            service.sendPeer(peerId, text, callback)
        }

        @JvmStatic
        fun sendPeerMessage(service: LiveStreamService, channelName: String?, peerId: String?, text: String?, callback: ResultCallback<*>?, mask: Int) {
            service.sendPeer(peerId, text, callback)
        }

        @JvmStatic
        fun sendSignal(service: LiveStreamService, channelName: String?, text: String?, callback: ResultCallback<*>?, mask: Int) {
            service.publish(channelName, text, callback)
        }

        @JvmStatic
        fun sendChannelMessage(service: LiveStreamService, channelName: String?, text: String?, callback: ResultCallback<*>?, mask: Int) {
            service.publish(channelName, text, callback)
        }

        /** Posts [text] in the stream's chat as [sender] (an admin or the app itself). */
        @JvmStatic
        fun sendTextMessage(service: LiveStreamService, viewer: Profile?, sender: Profile, text: String) {
            val json = JSONObject()
                .put("type", "text")
                .put("userId", sender.user.userId)
                .put("userName", sender.user.displayName)
                .put("userPhoto", sender.user.photoUrl)
                .put("content", URLEncoder.encode(text, "UTF-8"))
            val message = json.toString()
            service.dispatchMessage(service.streamInfo.getChannelName(), message, sender.user.userId)
            service.publish(service.streamInfo.getChannelName(), message, NoopResultCallback(0))
        }

        @JvmStatic
        fun sendJoin(service: LiveStreamService) {
            val json = JSONObject().put("type", "join")
            service.putUserInfo(json)
            service.publish(service.streamInfo.getChannelName(), json.toString(), NoopResultCallback(0))
        }

        @JvmStatic
        fun sendHello(service: LiveStreamService) {
            val publisherId = service.streamInfo.publisher.userIdNumeric.toString()
            if (!service.streamInfo.isBattleFirst() && publisherId.isNotBlank() && publisherId != "0") {
                service.sendSignal("hello", publisherId)
            }
        }

        @JvmStatic
        fun sendChallengeHello(service: LiveStreamService) {
            val opponent = service.streamInfo.battle.guestProfile.userIdNumeric.toString()
            if (opponent.isNotBlank() && opponent != "0") service.sendSignal("hello", opponent)
        }

        @JvmStatic
        fun prepareBattleChannel(service: LiveStreamService) {
            service.battleInfoShown = false
            service.battleRemainingMillis =
                (service.streamInfo.battle.endTime - System.currentTimeMillis()).coerceAtLeast(0L)
        }

        @JvmStatic
        fun sendViewerCount(service: LiveStreamService) {
            val json = JSONObject().put("type", "viewer_count").put("count", service.streamInfo.viewers)
            service.publish(service.streamInfo.getChannelName(), json.toString(), NoopResultCallback(0))
        }

        /** Tells the server that the viewer/host is still there. */
        @JvmStatic
        fun sendPing(service: LiveStreamService) {
            val channelName = service.streamInfo.publisher.channelName
            if (channelName.isBlank() || service.isStopped) return
            val params = TreeMap<String, Any>()
            params["channel_name"] = channelName
            ApiRequest(service).sendRequest("live_stream/ping", "POST", "User", params, LiveEffectHandler(service, 2))
        }

        @JvmStatic
        fun scheduleKeepAlive(service: LiveStreamService) {
            service.heartbeatTimer.start(30_000L, 30_000L)
        }

        @JvmStatic
        fun scheduleRetry(service: LiveStreamService) {
            service.retryAttempt++
            if (service.retryAttempt <= service.rtmClient.maxRetries) {
                service.retryJoin(service.retryAttempt * 1000L)
            }
        }

        /** Remembers that [uid] joined (true) or left (false) until the next announcement. */
        @JvmStatic
        fun queueMessage(service: LiveStreamService, uid: String, joined: Boolean) {
            service.queuedMessages.removeAll { it.userId == uid }
            service.queuedMessages.add(EmptyState(uid, joined, System.currentTimeMillis()))
        }

        @JvmStatic
        fun onLinkStateChanged(service: LiveStreamService, event: io.agora.rtm.LinkStateEvent) {
            if (event.currentState == RtmConstants.RtmLinkState.CONNECTED &&
                event.previousState != RtmConstants.RtmLinkState.CONNECTED &&
                service.rtmClient.loginHolder.state == RtmLoginState.LOGGED_IN && !service.isStopped
            ) {
                service.handleChannel(service.streamInfo.getChannelName())
            }
        }

        @JvmStatic
        fun postRtmError(service: LiveStreamService, errorInfo: ErrorInfo?) {
            val code = RtmConstants.RtmErrorCode.getValue(errorInfo?.errorCode)
            val reason = errorInfo?.errorReason ?: ""
            service.mainHandler.post { service.battleListener?.showWarning(code, reason) }
        }

        // Logging of API and RTM events.

        @JvmStatic
        fun logAction(service: LiveStreamService, map: Map<String, Any?>) {
            android.util.Log.i("LiveStreamService", map.toString())
        }

        @JvmStatic
        fun logApi(service: LiveStreamService, map: Map<String, Any?>) = logAction(service, map)

        @JvmStatic
        fun logApiEvent(service: LiveStreamService, map: Map<String, Any?>) = logAction(service, map)

        @JvmStatic
        fun logApiResult(service: LiveStreamService, info: Any?) =
            logAction(service, mapOf("result" to info?.toString()))

        @JvmStatic
        fun logRtmError(service: LiveStreamService, state: String?, userId: String?, reason: Any?) =
            logAction(service, mapOf("action" to "rtm_link", "state" to state, "user_id" to userId, "reason" to reason))

        @JvmStatic
        fun logBattleInfoError(service: LiveStreamService) =
            logAction(service, mapOf("action" to "battle_info_missing", "channel_name" to service.streamInfo.getChannelName()))

        @JvmStatic
        fun notifyGemsChanged(service: LiveStreamService) {
            service.battleListener?.refreshGifts()
        }

        /** Sends [gift] to [recipientId] of the current stream. */
        @JvmStatic
        fun sendGift(
            service: LiveStreamService,
            gift: LiveStreamGift,
            a: Any?,
            b: Any?,
            c: Any?,
            amount: Float,
            recipientId: String?,
            mask: Int
        ) {
            val giftId: Any = if (gift is LiveStreamSpecialGift) gift.giftItemId else gift.id
            val json = JSONObject().put("type", if (gift is LiveStreamSpecialGift) "specialGift" else "gift")
                .put("gift_id", giftId)
                .put("recipient_id", recipientId ?: "")
            service.putUserInfo(json)
            val message = json.toString()
            service.dispatchMessage(service.streamInfo.getChannelName(), message, service.profile.user.userId)
            service.publish(service.streamInfo.getChannelName(), message, NoopResultCallback(0))
        }
    }
}
