package co.renletia.c2live.livestream1

import co.renletia.c2live.msb.FileManager

import listener.ResponseListener

class GiftResponseHandler(val owner: LiveStreamGiftStore, val mode : Int) : ResponseListener {
    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                owner.giftsRequested = false
                FileManager.parseResponse(response, GiftListCallback(owner, 1))
            }

            else -> {
                owner.rewardsRequested = false
                FileManager.parseResponse(response, GiftListCallback(owner, 0))
            }
        }
    }
}
