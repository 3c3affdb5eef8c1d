package co.renletia.c2live.utility

/**
 * Process-wide state of the stream that keeps playing in the picture-in-picture window
 * while the user browses the home screen.
 */
class LiveStreamSessionManager private constructor() {

    /** True while a PiP stream is being started or shown. */
    @Volatile
    var pipActive = false

    companion object {
        private val instance = LiveStreamSessionManager()

        @JvmStatic
        fun getInstance(): LiveStreamSessionManager = instance
    }
}
