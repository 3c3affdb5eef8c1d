package co.renletia.c2live.livestream1

import org.json.JSONObject

/** A stream event message the host publishes on the channel (LiveStreamService.sendEvent); [code] names it. */
class LiveStreamEvent(val code: Int) : JSONObject() {
    init {
        put("type", "event")
        put("code", code)
    }
}
