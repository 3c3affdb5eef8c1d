package appdata

import android.content.Context
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import codec.StringCodec
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig

/**
 * App-wide stream caches: the stream pools the lists and leaderboards fill, the time each
 * home list was last loaded (a push resets them so the lists reload), and the live-stream
 * service's poll / heartbeat / reconnect clocks.
 */
class AppConfig {

    /** When a list was last loaded (ms); 0 forces a reload. */
    class ListState {
        @JvmField var lastLoaded: Long = 0L
    }

    /** Time elapsed since a periodic request last ran. */
    class ElapsedTimer {
        private var startedAt = System.currentTimeMillis()

        fun getElapsedMillis(): Long = System.currentTimeMillis() - startedAt

        fun setElapsedMillis(elapsed: Long) {
            startedAt = System.currentTimeMillis() - elapsed
        }
    }

    companion object {
        @JvmField val instance = AppConfig()

        @JvmField val liveStreams = ArrayList<LiveStreamInfo>()
        @JvmField val battleStreams = ArrayList<LiveStreamInfo>()
        @JvmField val followersStreams = ArrayList<LiveStreamInfo>()
        @JvmField val gemStreams = ArrayList<LiveStreamInfo>()
        @JvmField val heartStreams = ArrayList<LiveStreamInfo>()

        @JvmField val liveList = ListState()
        @JvmField val popularList = ListState()
        @JvmField val newList = ListState()
        @JvmField val nearbyList = ListState()
        @JvmField val vipList = ListState()
        @JvmField val trendingList = ListState()
        @JvmField val followingList = ListState()

        private val pollTimer = ElapsedTimer()
        private val heartbeatTimer = ElapsedTimer()
        private val reconnectTimer = ElapsedTimer()

        /** The stream last shown before a battle ended, so the viewer can go back to it. */
        @JvmStatic var cachedStreamInfo: LiveStreamInfo? = null
            private set

        @JvmStatic fun getInstance(): AppConfig = instance

        @JvmStatic fun getPollTimer(): ElapsedTimer = pollTimer

        @JvmStatic fun getHeartbeatTimer(): ElapsedTimer = heartbeatTimer

        @JvmStatic fun getReconnectTimer(): ElapsedTimer = reconnectTimer

        @JvmStatic
        fun cacheLiveStreamInfo(info: LiveStreamInfo?) {
            cachedStreamInfo = info
        }

        @JvmStatic
        fun initAdjustSdk(context: Context) {
            val appToken = StringCodec.decode("", StringCodec.source().toString())
            Adjust.initSdk(AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION))
        }
    }
}
