package core

import androidx.lifecycle.MutableLiveData
import app.secure.CipherStore
import appdata.AppConfig
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import session.ProfileStore

/**
 * App-wide containers: the profile store, the stream caches' configuration, the stream the user
 * opened last (published to observers through [notifyUpdated]) and cache time stamps.
 */
object AppContainer {

    /** When a cached list was last filled (ms); 0 forces a reload. */
    class CacheStamp {
        @JvmField var timestamp: Long = 0L
    }

    @JvmField
    val instance: AppContainer = this

    @JvmStatic
    fun getInstance(): AppContainer = this

    @JvmField
    val profileStore: ProfileStore = ProfileStore

    @JvmField
    val config: AppConfig = AppConfig.instance

    /** Values kept for the signed-in session only; cleared on logout. */
    @JvmField
    val sessionHolder: HashMap<String, Any?> = HashMap()

    @JvmField
    val giftCache = CacheStamp()

    @JvmField
    val bannerCache = CacheStamp()

    /** The live stream the user opened last. */
    @JvmField
    var liveStreamInfo: LiveStreamInfo? = null

    @JvmField
    val liveStreamData: MutableLiveData<LiveStreamInfo?> = MutableLiveData()

    /** The signed-in user's profile. */
    @JvmStatic
    val profile: Profile
        get() = ProfileStore.currentProfile

    @JvmStatic
    fun notifyUpdated() {
        liveStreamData.postValue(liveStreamInfo)
    }

    @JvmStatic
    fun deviceId(): String = CipherStore.getPrimaryToken() ?: ""
}
