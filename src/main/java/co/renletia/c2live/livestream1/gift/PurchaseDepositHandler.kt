package co.renletia.c2live.livestream1.gift

import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase
import com.google.android.exoplayer2.ParserException
import java.io.EOFException
import app.gift.model.GiftProduct as CoinItem
import services.LiveAppServicesHelper

class PurchaseDepositHandler : PurchaseCallback {
    val mode: Int
    val owner: Any
    val payload: Any
    var position: Int
    var flag: Boolean = false
    var index: Int = 0

    constructor(
        flag: Boolean,
        fragment: LiveStreamBaseFragment,
        position: Int,
        payload: String,
        index: Int,
        mode: Int
    ) {
        this.mode = mode
        this.flag = flag
        this.owner = fragment
        this.position = position
        this.payload = payload
        this.index = index
    }

    constructor() {
        this.mode = 2
        this.owner = h2.e_2()
        this.payload = U2.x(ByteArray(65025), 0)
        this.position = -1
    }

    fun readLacingLength(segmentIndex: Int): Int {
        var total = 0
        this.index = 0
        var segment: Int = 0
        do {
            val lacingIndex = this.index + segmentIndex
            val header = this.owner as h2.e_2
            if (lacingIndex < header.c) {
                val table = header.f
                val next = this.index
                this.index = next + 1
                val segmentValue = table[lacingIndex]
                total += segmentValue
                segment = segmentValue
            } else {
                return total
            }
        } while (segment == 255) // Stops when segment size is less than 255

        return total
    }

    override fun onFailure(purchase: Any?, billingResponseCode: Int, errorMessage: String?) {
        when (mode) {
            0 -> LiveStreamGiftFragment2.onPurchaseFailed(owner as LiveStreamGiftFragment2, billingResponseCode)
            else -> LiveStreamGiftFragment.onPurchaseFailed(owner as LiveStreamGiftFragment, billingResponseCode)
        }
    }

    @Throws(ParserException::class, EOFException::class)
    fun readPage(input: Y1.l?): Boolean {
        val header = owner as h2.e_2
        val packet = payload as U2.x
        U2.b_2.l(input != null)
        if (this.flag) {
            this.flag = false
            packet.D(0)
        }
        while (!this.flag) {
            if (this.position < 0) {
                if (!header.b(input, -1L) || !header.a(input, true)) {
                    return false
                }
                var bytesToSkip = header.d
                val startIndex: Int
                // A continued packet with nothing buffered yet is skipped together with the header.
                if ((header.a and 0x01) == 1 && packet.c == 0) {
                    bytesToSkip += readLacingLength(0)
                    startIndex = this.index
                } else {
                    startIndex = 0
                }
                try {
                    input!!.w(bytesToSkip)
                } catch (e: EOFException) {
                    return false
                }

                position = startIndex
            }
            val readLacingLength = readLacingLength(position)
            val nextIndex = position + index
            if (readLacingLength > 0) {
                packet.b(packet.c + readLacingLength)
                try {
                    input!!.readFully(packet.a, packet.c, readLacingLength)
                } catch (e2: EOFException) {
                    return false
                }
                packet.F(packet.c + readLacingLength)
                flag = header.f[nextIndex - 1] != 255
            }
            this.position = if (nextIndex == header.c) -1 else nextIndex
        }
        return true
    }

    override fun onSuccess(purchase: Any?) {
        when (mode) {
            0 -> {
                purchase as Purchase
                if (flag) {
                    LiveStreamGiftFragment2.processPurchase(
                        (owner as LiveStreamGiftFragment2),
                        purchase,
                        position,
                        payload as String
                    )
                }
                val coinItem =
                    (owner as LiveStreamGiftFragment2).coinItems[index] as CoinItem
                val map = LiveStreamGiftFragment2.buildDepositParams(purchase)
                LiveAppServicesHelper((owner as LiveStreamGiftFragment2).requestContext)
                    .sendRequest(
                        "bank/deposit",
                        "POST",
                        "User",
                        map,
                        GiftPurchaseCallback(
                            (owner as LiveStreamGiftFragment2),
                            map,
                            coinItem,
                            purchase,
                            1
                        )
                    )
            }

            else -> {
                purchase as Purchase
                if (flag) {
                    LiveStreamGiftFragment.processPurchase(
                        (owner as LiveStreamGiftFragment),
                        purchase,
                        position,
                        payload as String
                    )
                }
                val coinItem =
                    (owner as LiveStreamGiftFragment).coinItems[index] as CoinItem
                val map2 = LiveStreamGiftFragment.buildDepositParams(purchase)

                LiveAppServicesHelper((owner as LiveStreamGiftFragment).requestContext)
                    .sendRequest(
                        "bank/deposit",
                        "POST",
                        "User",
                        map2,
                        GiftPurchaseFileCallback(
                            0,
                            coinItem,
                            (owner as LiveStreamGiftFragment),
                            purchase,
                            map2
                        )
                    )
            }
        }
    }
}
