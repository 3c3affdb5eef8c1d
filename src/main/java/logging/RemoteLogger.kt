package logging

import android.util.Log

/**
 * The app's remote log sink (Datadog logs in the original build): each entry carries a priority
 * (android.util.Log levels), a message, an optional throwable and attributes. Entries go to logcat and
 * are kept (latest [MAX_ENTRIES]) so they can be inspected.
 */
class RemoteLogger(val service: String) {

    class Entry(val priority: Int, val message: String, val throwable: Throwable?, val attributes: Map<String, Any?>)

    val entries = ArrayList<Entry>()

    fun log(priority: Int, message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        synchronized(entries) {
            entries.add(Entry(priority, message, throwable, HashMap(attributes)))
            if (entries.size > MAX_ENTRIES) entries.removeAt(0)
        }
        try {
            Log.println(priority, service, if (attributes.isEmpty()) message else "$message $attributes")
        } catch (e: Throwable) {
            // logcat not available (plain JVM)
        }
    }

    companion object {
        const val MAX_ENTRIES = 200
    }
}
