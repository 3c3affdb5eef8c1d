/*
 * Receives a raw gift or rewards response string, clears the matching in-flight flag on the owner
 * first, and then hands the string to FileManager with a GiftListCallback. Mode 0 uses the
 * callback's array parser (mode 1), and any other mode uses its keyed-object parser (mode 0).
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.msb.FileManager.FileManager

import app.api.ResultCallback2

class GiftResponseHandler(val owner: LiveStreamGiftStore, val mode : Int) : ResultCallback2 {
    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                owner.giftsRequested = false
                FileManager.handleResponse(response, GiftListCallback(owner, 1))
            }

            else -> {
                owner.rewardsRequested = false
                FileManager.handleResponse(response, GiftListCallback(owner, 0))
            }
        }
    }
}
