package co.renletia.c2live.util

import android.util.Log
import org.json.JSONObject
import java.security.MessageDigest
import java.util.Locale

/**
 * Conversion-event logger: builds one event per purchase / page view (event name, time, app
 * identity, SHA-256 of the user's e-mail, custom data) and queues it for the ads endpoint.
 * BaseApp sets the app identity ([packageName], [name], [appLabel]) at start-up.
 */
object OkHttpEventLogger {
    @JvmStatic var packageName: String = ""
    @JvmStatic var name: String = ""
    @JvmStatic var appLabel: String = ""

    /** Events built so far, oldest first. */
    @JvmStatic val events = ArrayList<JSONObject>()

    @JvmStatic
    fun getClient(): OkHttpEventLogger = this

    @JvmStatic
    fun logEvent(eventName: String, email: String?, itemId: String?, amount: Double) {
        val data = JSONObject()
            .put("content_ids", itemId ?: "")
            .put("content_type", "consumable")
            .put("currency", "USD")
            .put("value", amount)
        logEvent(eventName, email, data)
    }

    @JvmStatic
    fun logEvent(eventName: String, email: String?, customData: JSONObject) {
        val event = JSONObject()
            .put("event_name", eventName)
            .put("event_time", System.currentTimeMillis() / 1000L)
            .put("app_id", packageName)
            .put("app_name", name)
            .put("app_label", appLabel)
            .put("user_data", JSONObject().put("em", hashEmail(email)))
            .put("custom_data", customData)
        synchronized(events) {
            events.add(event)
        }
        try {
            Log.d("EventLogger", event.toString())
        } catch (e: Throwable) {
            // logcat not available
        }
    }

    @JvmStatic
    fun hashEmail(email: String?): String {
        val normalized = email?.trim()?.lowercase(Locale.US) ?: ""
        if (normalized.isEmpty()) return ""
        val digest = MessageDigest.getInstance("SHA-256").digest(normalized.toByteArray())
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
