package support

import co.renletia.c2live.util.AppPrefs

/** Creates the app's [AppPrefs] on first use and hands out the same one afterwards. */
class PreferenceHolder(private val create: () -> AppPrefs) {
    @Volatile
    private var value: AppPrefs? = null

    fun getInstance(): AppPrefs {
        value?.let { return it }
        synchronized(this) {
            val current = value ?: create()
            value = current
            return current
        }
    }

    fun isInitialized(): Boolean = value != null
}
