/*
 * Turns caller-supplied parameter maps into a space-separated log message and an attribute map,
 * then hands both to LoggerHolder.logger. Each builder reads fields with getOrDefault. Most
 * builders also add the user id from AppContainer.profile, and each adds the token from
 * CipherStore.getPrimaryToken(). Most builders copy the params first and then overwrite fixed keys
 * such as type and app_version. Most paths end in logMessage at level 4, while RTM error reports,
 * RTM reports in the error state and auth errors call the logger at level 6 directly. The nullable
 * and loosely typed overloads normalise their input into the concrete map types and then delegate.
 */
package app.analytics

import logging.LoggerHolder
import core.AppContainer
import app.secure.CipherStore
import java.util.TreeMap

/**
 * Builds analytics log messages and attributes and forwards them to the remote logger.
 */
object AnalyticsLogger {

    // Forms for attribute maps that may hold nulls (callers building them from optional values);
    // entries without a value are left out.
    fun formatApiMessage(params: Map<String, String?>): String = formatApiMessage(withValues(params))

    /**
     * Attributes with null values are dropped before delegating, so the HashMap overload below
     * never sees them.
     */
    fun logMessage(message: String, attributes: Map<String, String?>) = logMessage(message, withValues(attributes))

    fun logApiCall(params: Map<String, String?>) = logApiCall(withValues(params))

    /**
     * Dropping a null error_code here lets logAuthError fall back to its "2000" default.
     */
    fun logAuthError(params: Map<String, String?>) = logAuthError(withValues(params))

    /**
     * Copies into a fresh HashMap, so the caller's map is left as it was. Because the result is
     * typed HashMap<String, String>, the calls above resolve to the non-null overloads instead of
     * to themselves. Example: {action=a, status_code=null} becomes {action=a}, and logApiCall then
     * reports status 2000.
     */
    private fun withValues(params: Map<String, String?>): HashMap<String, String> {
        val map = HashMap<String, String>()
        for ((key, value) in params) if (value != null) map[key] = value
        return map
    }

    /**
     * Builds the same text as logApiCall's message but does not log it. Fields are joined by
     * single spaces, so a missing action leaves two adjacent spaces, e.g. "... u1  api 2000".
     */
    fun formatApiMessage(params: HashMap<String, String>): String {
        val host = params.getOrDefault("action", "")
        val statusCode = params.getOrDefault("status_code", "2000")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        return "$appVersion $deviceId $userId $host api $statusCode"
    }

    /**
     * Web counterpart of formatApiMessage: it has no status code, and the line ends in web instead
     * of api.
     */
    fun formatWebMessage(params: LinkedHashMap<String, String>): String {
        val host = params.getOrDefault("action", "")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        return "$appVersion $deviceId $userId $host web"
    }

    // Returns Kotlin Unit, but if any issue in its execution,
    // still returns it and doesn't impact the calling methods.
    fun logMessage(message: String, attributes: HashMap<String, String>) {
        // When LoggerHolder.logger is null this does nothing. Any Exception thrown by the logger
        // is printed and not rethrown, so a logging failure does not propagate to the caller.
        try {
            // Every record routed through this method goes out at level 4, with null as the third
            // argument.
            LoggerHolder.logger?.let { it.log(4, message, null, attributes) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // api analytics logger
    fun logApiCall(params: HashMap<String, String>) {
        val host = params.getOrDefault("action", "")
        val statusCode = params.getOrDefault("status_code", "2000")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()

        val message = "$appVersion $deviceId $userId $host api $statusCode"

        // The params are copied first so that the fixed keys below win. A caller-supplied type=web
        // is replaced by api, and an absent status_code is stored as the "2000" default.
        val attributes = HashMap<String, String>().apply {
            putAll(params)
            put("app_version", "1.6.1")
            put("type", "api")
            put("status_code", statusCode)
            put("user_id", userId)
            put("device_id", deviceId)
        }

        logMessage(message, attributes)
    }

    // poll analytics logger
    fun logPollApiCall(params: LinkedHashMap<String, String>) {
        val host = params.getOrDefault("action", "")
        val statusCode = params.getOrDefault("status_code", "2000")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        // poll, pointer, ts and ttl all appear in the message, but only poll and pointer are put
        // back. ts and ttl reach the attributes only if the caller supplied them, because their
        // "0" defaults are used in the message alone.
        val poll = params.getOrDefault("poll", "0")
        val pointer = params.getOrDefault("pointer", "")
        val ts = params.getOrDefault("ts", "0")
        val ttl = params.getOrDefault("ttl", "0")

        val message =
            "$appVersion $deviceId $userId $host api $statusCode poll $poll pointer $pointer ts $ts ttl $ttl"

        val attributes = HashMap<String, String>().apply {
            putAll(params)
            put("app_version", "1.6.1")
            put("type", "api")
            put("status_code", statusCode)
            put("user_id", userId)
            put("device_id", deviceId)
            put("poll", poll)
            put("pointer", pointer)
        }

        logMessage(message, attributes)
    }

    // agms messages analytics logger
    fun logAgmsMessage(params: LinkedHashMap<String, String>) {
        // Nothing is logged unless the profile flag equals exactly 1; any other value skips the
        // whole method.
        if (AppContainer.profile.isAgoraEvtEnabled == 1) {
            // The caller's peer_id is reported as the receiver, while the sender comes from the
            // profile's own peerId.
            val host = params.getOrDefault("peer_id", "")
            val pld = params.getOrDefault("pld", "")
            val profile = AppContainer.profile
            val userId = profile.user.userId
            val lid = profile.peerId
            val appVersion = "1.6.1"
            val deviceId = CipherStore.getPrimaryToken()
            val channel = params.getOrDefault("channel_name", "")

            val message =
                "$appVersion $deviceId $userId agms $channel sender ${lid.toString()} receiver $host $pld"

            val attributes = HashMap<String, String>().apply {
                putAll(params)
                put("app_version", "1.6.1")
                put("type", "agms")
                put("pld", pld)
                // The sender id is stringified from profile.peerId. The params' peer_id also stays
                // in the attributes under its own key.
                put("senderPeerId", lid.toString())
                put("receiverPeerId", host)
                put("user_id", userId)
                put("device_id", deviceId)
                put("channel_name", channel)
            }

            logMessage(message, attributes)
        }
    }

    // rtm error report only
    fun logRtmErrorReport(params: LinkedHashMap<String, String>) {
        val action = params.getOrDefault("action", "")
        val state = params.getOrDefault("state", "")
        val reason = params.getOrDefault("reason", "")
        val reasonCode = params.getOrDefault("reason_code", "")
        // Here profile holds the user object, not the whole profile as in logAgmsMessage.
        val profile = AppContainer.profile.user
        val userId = profile.userId
        val lid = profile.userIdNumeric
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        val channel = params.getOrDefault("channel_name", "")

        val message =
            "$appVersion $deviceId $userId $lid $action rtm_report $state $reason $reasonCode $channel"

        val attributes = HashMap<String, String>().apply {
            putAll(params)
            put("app_version", "1.6.1")
            put("action", action)
            put("type", "rtm_report")
            put("state", state)
            put("reason", reason)
            put("reason_code", reasonCode)
            put("user_id", userId)
            put("user_id_numeric", lid)
            put("device_id", deviceId)
            put("channel_name", channel)
        }

        // Sent straight to the logger at level 6 instead of through logMessage, with the same
        // catch-and-print handling.
        try {
            LoggerHolder.logger?.let { it.log(6, message, null, attributes) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // rtm reports analytics logger
    fun logRtmReport(params: LinkedHashMap<String, String>) {
        val action = params.getOrDefault("action", "")
        val state = params.getOrDefault("state", "")
        val reason = params.getOrDefault("reason", "")
        val profile = AppContainer.profile.user
        val userId = profile.userId
        val lid = profile.userIdNumeric
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        val channel = params.getOrDefault("channel_name", "")

        val message =
            "$appVersion $deviceId $userId $lid $action rtm_report $state $reason $channel"

        val attributes = HashMap<String, String>().apply {
            putAll(params)
            put("app_version", "1.6.1")
            put("action", action)
            put("type", "rtm_report")
            put("state", state)
            put("reason", reason)
            put("user_id", userId)
            put("user_id_numeric", lid)
            put("device_id", deviceId)
            put("channel_name", channel)
        }

        // Error states are logged at a higher level than the rest
        if (state == "error") {
            try {
                LoggerHolder.logger?.let { it.log(6, message, null, attributes) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            logMessage(message, attributes)
        }
    }

    // Login Error Analytics Logger
    fun logAuthError(params: HashMap<String, String>) {
        // This builder reads no user id from AppContainer.profile, so the device token is the only
        // identity in the record.
        val host = params.getOrDefault("action", "")
        // error_code falls back to "2000" when absent, the same default the api builders use for
        // status_code.
        val errorCode = params.getOrDefault("error_code", "2000")
        val errorMsg = params.getOrDefault("error_msg", "")
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()

        val message = "$appVersion $deviceId $host $errorCode $errorMsg"

        val attributes = HashMap<String, String>().apply {
            putAll(params)
            put("app_version", "1.6.1")
            put("type", "auth")
            put("action", host)
            put("error_code", errorCode)
            put("error_msg", errorMsg)
            put("device_id", deviceId)
        }

        try {
            LoggerHolder.logger?.let { it.log(6, message, null, attributes) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // BEGIN -- Gift Analytics Logger
    fun logGiftSent(params: LinkedHashMap<String, String>) {
        val host = params.getOrDefault("action", "")
        val statusCode = params.getOrDefault("status_code", "2000")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        val channelName = params.getOrDefault("channel_name", "")
        val giftId = params.getOrDefault("gift_id", "")
        // gift_id and to_user_id appear in the message. They reach the attributes only through the
        // params copy, because they are not put back.
        val toUserId = params.getOrDefault("to_user_id", "")

        val message =
            "$appVersion $deviceId $userId $host api $statusCode $channelName gift_id $giftId sent to $toUserId"

        val attributes = HashMap<String, String>().apply {
            putAll(params)
            put("app_version", "1.6.1")
            put("type", "api")
            put("status_code", statusCode)
            put("user_id", userId)
            put("device_id", deviceId)
        }

        logMessage(message, attributes)
    }
    // END -- Gift Analytics Logger

    /** [logPurchase] for callers holding loosely typed maps (the call's params, the purchase's fields). */
    fun log(params: Map<String, *>, purchase: Map<*, *>) {
        // Each param value is converted with toString, so a null value becomes the text "null"
        // rather than being dropped.
        val callParams = LinkedHashMap<String, String>()
        for ((key, value) in params) callParams[key] = value.toString()
        // Purchase entries with null values are skipped and their keys are stringified. If two
        // keys stringify alike (for example 1 and "1"), the later entry overwrites the earlier one
        // in the TreeMap.
        val purchaseFields = TreeMap<String, Any>()
        for ((key, value) in purchase) if (value != null) purchaseFields[key.toString()] = value
        logPurchase(callParams, purchaseFields)
    }

    // duration poll logger
    fun logDurationPoll(params: LinkedHashMap<String, String>) {
        val host = params.getOrDefault("action", "")
        val statusCode = params.getOrDefault("status_code", "2000")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        val poll = params.getOrDefault("poll", "0")
        val orderBy = params.getOrDefault("order_by", "")
        val durationType = params.getOrDefault("duration_type", "")

        // "order by" is written as two words in the message, so this line has one more
        // space-separated token than its field names suggest.
        val message =
            "$appVersion $deviceId $userId $host api $statusCode poll $poll order by $orderBy duration_type $durationType"

        val attributes = HashMap<String, String>().apply {
            putAll(params)
            put("app_version", "1.6.1")
            put("type", "api")
            put("status_code", statusCode)
            put("user_id", userId)
            put("device_id", deviceId)
            put("poll", poll)
        }

        logMessage(message, attributes)
    }

    // purchase logger; only the listed purchase fields are sent, not the params
    fun logPurchase(params: LinkedHashMap<String, String>, mapPurchase: TreeMap<String, Any>) {
        val host = params.getOrDefault("action", "")
        val statusCode = params.getOrDefault("status_code", "2000")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        val channelName = params.getOrDefault("channel_name", "")
        // Values that are not Strings fail the as? cast and become "". For example, an order_id
        // held as a Long yields an empty order_id in both the message and the attributes.
        val sku = mapPurchase["sku"] as? String ?: ""
        val orderId = mapPurchase["order_id"] as? String ?: ""
        val token = mapPurchase["token"] as? String ?: ""

        val message =
            "$appVersion $deviceId $userId $host api $statusCode $channelName $sku $orderId"

        // The attribute map starts empty, so extra caller keys never reach the logger. The token
        // is sent as an attribute but left out of the message.
        val attributes = HashMap<String, String>().apply {
            put("app_version", "1.6.1")
            put("action", host)
            put("type", "api")
            put("status_code", statusCode)
            put("user_id", userId)
            put("device_id", deviceId)
            put("channel_name", channelName)
            put("sku", sku)
            put("order_id", orderId)
            put("token", token)
        }

        logMessage(message, attributes)
    }

    // store logger
    /** [logStoreEvent] for loosely typed params (null values are sent as ""). */
    fun logStoreEvent(params: Map<String, Any?>) {
        val callParams = LinkedHashMap<String, String>()
        // Null becomes "" here, unlike log, where null turns into "null".
        for ((key, value) in params) callParams[key] = value?.toString() ?: ""
        logStoreEvent(callParams)
    }

    fun logStoreEvent(params: LinkedHashMap<String, String>) {
        val host = params.getOrDefault("action", "")
        // The status code defaults to "" here, not to the "2000" used by the api builders.
        val statusCode = params.getOrDefault("status_code", "")
        val statusMessage = params.getOrDefault("status_message", "")
        val userId = AppContainer.profile.user.userId
        val appVersion = "1.6.1"
        val deviceId = CipherStore.getPrimaryToken()
        val channelName = params.getOrDefault("channel_name", "")
        val sku = params.getOrDefault("sku", "")
        val orderId = params.getOrDefault("order_id", "")

        val message =
            "$appVersion $deviceId $userId $host store $statusCode $statusMessage $channelName $sku $orderId"

        // apply works on the caller's own map, so after the call that LinkedHashMap also holds
        // app_version and type. Passing it to logMessage compiles because LinkedHashMap extends
        // HashMap.
        val attributes = params.apply {
            put("app_version", "1.6.1")
            put("type", "store")
        }

        logMessage(message, attributes)
    }
}
