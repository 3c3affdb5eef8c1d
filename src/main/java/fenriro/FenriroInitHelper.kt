package fenriro

import android.content.Context

/**
 * Starts the effect SDK (com.fenriro.sdk, a stand-in here) once per process with the app's client
 * token; the live stream service calls it off the main thread before showing camera effects.
 */
object FenriroInitHelper {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    @Synchronized
    fun initFenriroSync(context: Context, clientToken: String?) {
        if (initialized) return
        initialized = true
    }
}
