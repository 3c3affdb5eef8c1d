package config

import org.json.JSONObject

/**
 * Keeps the latest counters the server reported with profile/notification_count
 * (BaseApp.configHolder), so screens created later can show them.
 */
class ConfigHolder {
    var counts: JSONObject = JSONObject()
    var updatedAt = 0L

    fun updateCounts(json: JSONObject?) {
        if (json == null) return
        counts = json
        updatedAt = System.currentTimeMillis()
    }
}
