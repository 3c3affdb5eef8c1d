/*
 * Sets up the app's process-wide state and its third-party SDKs at startup. It also exposes itself
 * through a static instance for the rest of the code. attachBaseContext runs before onCreate,
 * storing the base context in appContext and installing MultiDex. onCreate then passes that
 * context to the Firebase, Adjust and TikTok initializers. Listeners registered through the
 * companion go into a name-keyed map on that instance. Process start and stop events reach
 * AppStateCallback objects through a ForegroundBackgroundObserver.
 */
package co.renletia.c2live.utility

import timers.EglCore
import push.PushState
import logging.LoggerHolder
import config.ConfigHolder
import codec.StringCodec
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.rtm.RtmHelper
import appdata.AppConfig
import co.renletia.c2live.util.OkHttpEventLogger
import co.renletia.c2live.util.TikTokInitCallback
import app.listeners.ResultListener
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tiktok.TikTokBusinessSdk
import io.agora.rtc2.RtcEngine

class BaseApp : Application() {
    lateinit var appContext: Context

    /**
     * Both helpers reach the map through the lateinit instance, so calling either before onCreate
     * assigns it throws. Null or blank names are ignored, a repeated name replaces the earlier
     * listener, and a null listener may be stored.
     */
    companion object {
        lateinit var instance: BaseApp

        fun registerCallback(name: String?, callback: ResultListener?) {
            if (name.isNullOrBlank()) return
            instance.callbacks[name] = callback
        }

        fun unregisterCallback(name: String?) {
            if (name.isNullOrBlank()) return
            instance.callbacks.remove(name)
        }
    }

    val rtmClient: RtmHelper = RtmHelper()

    @JvmField val callbacks = HashMap<String, ResultListener?>()
    var agoraEngine: RtcEngine? = null
    @JvmField var hasLaunched = false
    var lastActivityClass: Class<*>? = null
    var configHolder: ConfigHolder? = null
    @JvmField var isInForeground = false
    lateinit var activityTracker: PushState
    @JvmField var sessionTimer: EglCore? = null

    /**
     * Setting appContext here matters because onCreate reads it for several initializers, and
     * attachBaseContext is guaranteed to run first.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        appContext = base
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        FirebaseApp.initializeApp(appContext)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        OkHttpEventLogger.packageName = packageName
        OkHttpEventLogger.name = getString(R.string.app_name)
        OkHttpEventLogger.appLabel = getString(R.string.main_app_label)

        AppConfig.initAdjustSdk(appContext)
        // Logger and TikTok setup are each wrapped so that a failure only prints a stack trace and
        // the rest of onCreate still runs.
        try {
            LoggerHolder.init(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val accessToken = StringCodec.decode("", StringCodec.source().toString())
            val tikTokAppId = StringCodec.decode("", StringCodec.source().toString())
            TikTokBusinessSdk.initializeSdk(
                TikTokBusinessSdk.TTConfig(appContext, accessToken)
                    .setAppId(appContext.packageName)
                    .setTTAppId(tikTokAppId),
                TikTokInitCallback()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The timer and both lifecycle directions all use AppStateCallback bound to this app, told
        // apart only by the int argument.
        sessionTimer = EglCore(5)
        sessionTimer?.callback = AppStateCallback(this, 0)

        val foregroundCallback = AppStateCallback(this, 1)
        val backgroundCallback = AppStateCallback(this, 2)
        val lifecycleObserver = ForegroundBackgroundObserver()
        // The observer looks up only the "BaseApp" key, so these keys must match that literal or
        // the callbacks never fire.
        lifecycleObserver.backgroundCallbacks["BaseApp"] = backgroundCallback
        lifecycleObserver.foregroundCallbacks["BaseApp"] = foregroundCallback
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // activityTracker is lateinit and assigned only here, so reading it before onCreate
        // finishes throws.
        registerActivityLifecycleCallbacks(BaseStandaloneActivity(this))
        activityTracker = PushState()
        PushState.setPushEnabled(false)
    }
}
