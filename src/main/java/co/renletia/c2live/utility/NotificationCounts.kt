package co.renletia.c2live.utility

import org.json.JSONObject

/**
 * Unread counts of a profile/notification_count reply: [badgeCount] ("count") is the number shown
 * on the app icon; [giftsHash] ("gifts_hash") changes when the gift list changed.
 */
class NotificationCounts(@JvmField val badgeCount: Int, @JvmField val giftsHash: String) {

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject?): NotificationCounts {
            if (json == null) return NotificationCounts(0, "")
            val count = if (json.isNull("count")) 0 else CommonUtils.toInt(0, json.opt("count"))
            val hash = if (json.isNull("gifts_hash")) "" else json.optString("gifts_hash")
            return NotificationCounts(count, hash)
        }
    }
}
