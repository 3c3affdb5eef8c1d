package logging

import android.content.Context

/**
 * Holds the app's [RemoteLogger] (created once by BaseApp through [init]) and the live-stream
 * channels whose notifications the user muted. Models extend it to share that holder.
 */
open class LoggerHolder {

    companion object {
        @JvmStatic
        var logger: RemoteLogger? = null

        /** Channel names whose live-stream notifications are muted. */
        @JvmStatic
        val mutedChannels: MutableSet<String> = HashSet()

        @JvmStatic
        fun init(context: Context) {
            if (logger == null) {
                logger = RemoteLogger(context.packageName)
            }
        }

        @JvmStatic
        fun isMuted(channelName: String?): Boolean {
            if (channelName.isNullOrBlank()) return false
            synchronized(mutedChannels) {
                return mutedChannels.contains(channelName)
            }
        }
    }
}
