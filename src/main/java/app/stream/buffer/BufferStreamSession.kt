/*
 * Serves two roles, chosen by constructor and by mode. Built with a gift fragment, it is a
 * purchase callback: on success it consumes the first completed purchase that matches a coin item,
 * and otherwise it stops loading and disconnects the purchase manager. Built with no arguments, it
 * is a single-input buffer sink that turns a marshalled Bundle of cues into an output slot, with
 * state cycling WAIT, DEQUEUED, FILLED, WAIT. Because the fields are shared, their meaning depends
 * on the constructor.
 */
package app.stream.buffer

import android.os.Bundle
import android.os.Parcel
import androidx.camera.core.ImageProxy
import app.gift.model.GiftProduct
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.gift.PurchaseDepositHandler
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase
import com.google.common.collect.ImmutableList
import media.MediaUtil
import java.nio.ByteBuffer
import java.util.ArrayDeque

class BufferStreamSession : BufferSink, PurchaseCallback {

    /**
     * In onSuccess and onFailure, 1 means owner is a LiveStreamGiftFragment, and any other value
     * means a LiveStreamGiftFragment2.
     */
    val mode: Int
    /**
     * Holds the gift fragment, the image, or the sink's single ByteBufferHolder, depending on the
     * constructor.
     */
    val owner: Any
    /**
     * Holds the purchase label, or the deque of free output slots in the buffer role.
     */
    var extra: Any? = null
    /**
     * Holds the amount passed to the purchase constructor, or a buffer state constant.
     */
    var state = STATE_WAIT
    var released = false

    constructor(fragment: LiveStreamBaseFragment, flag: Boolean, amount: Int, label: String?, mode: Int) {
        this.mode = mode
        owner = fragment
        released = flag
        state = amount
        extra = label
    }

    constructor(image: ImageProxy, value: Int, flag: Boolean) {
        mode = 3
        extra = null
        owner = image
        released = flag
        state = value
    }

    constructor() {
        mode = 0
        owner = ByteBufferHolder(1)
        extra = ArrayDeque<BufferSlot>()
        // Two output slots are pooled up front
        for (i in 0..<2) {
            (extra as ArrayDeque<BufferSlot>).addFirst(BufferSlot(this, 0))
        }
        state = STATE_WAIT
    }

    override fun onSuccess(result: Any?) {
        when (mode) {
            1 -> {
                val purchases = result as List<*>?
                val fragment = owner as LiveStreamGiftFragment
                if (!purchases.isNullOrEmpty()) {

                    // Coin items form the outer loop, so item order decides which match wins: with
                    // items [A, B] and a purchased B, index 0 finds nothing, and B is consumed
                    // with index 1.
                    repeat(fragment.coinItems.size) { index ->

                        repeat(purchases.size) { i ->

                            if ((purchases[i] as Purchase).purchaseState == Purchase.PurchaseState.PURCHASED && (purchases[i] as Purchase).products[0] == (fragment.coinItems[index] as GiftProduct).id) {
                                // The handler receives the flag, amount, label, the matching item
                                // index, and 0 to mark the first fragment type.
                                fragment.purchaseController.getManager().consumePurchase(
                                    purchases[i] as Purchase,
                                    PurchaseDepositHandler(
                                        released,
                                        fragment,
                                        state,
                                        extra as String?,
                                        index,
                                        0
                                    )
                                )
                                // repeat is inline, so this return leaves onSuccess itself: at
                                // most one purchase is consumed per call, and the loading and
                                // disconnect steps are skipped.
                                return
                            }
                        }
                    }

                    fragment.setLoading(false)
                    fragment.purchaseController.getManager().disconnect()

                } else {
                    fragment.setLoading(false)
                    fragment.purchaseController.getManager().disconnect()
                }
            }

            else -> {
                val purchases = result as List<*>?
                val fragment = owner as LiveStreamGiftFragment2
                if (!purchases.isNullOrEmpty()) {

                    repeat(fragment.coinItems.size) { index ->

                        repeat(purchases.size) { i ->

                            if ((purchases[i] as Purchase).purchaseState == Purchase.PurchaseState.PURCHASED && (purchases[i] as Purchase).products[0] == (fragment.coinItems[index] as GiftProduct).id) {
                                fragment.purchaseController.getManager().consumePurchase(
                                    purchases[i] as Purchase,
                                    PurchaseDepositHandler(
                                        released,
                                        fragment,
                                        state,
                                        extra as String?,
                                        index,
                                        1
                                    )
                                )
                                return
                            }
                        }
                    }

                    fragment.setLoading(false)
                    fragment.purchaseController.getManager().disconnect()

                } else {
                    fragment.setLoading(false)
                    fragment.purchaseController.getManager().disconnect()
                }
            }
        }
    }

    override fun skip(timeUs: Long) {
        // do nothing
    }

    override fun dequeueInputBuffer(): ByteBufferHolder? {
        MediaUtil.checkState(!released)
        // The single holder is handed out only once, until it is queued and drained or flushed.
        if (state != STATE_WAIT) {
            return null
        }
        state = STATE_DEQUEUED
        return owner as ByteBufferHolder
    }

    override fun queueInputBuffer(inputBuffer: ByteBufferHolder) {
        MediaUtil.checkState(!released)
        MediaUtil.checkState(state == STATE_DEQUEUED)
        // Only the exact holder returned by dequeueInputBuffer may be queued back.
        MediaUtil.checkArgument(owner as ByteBufferHolder === inputBuffer)
        state = STATE_FILLED
    }

    override fun dequeueOutputBuffer(): BufferSlot? {
        val pendingByteBufferHolders = extra as ArrayDeque<BufferSlot>
        val buffer = owner as ByteBufferHolder
        MediaUtil.checkState(!released)
        // Without a filled input and a free slot, nothing is produced and the state stays as it
        // is, so a FILLED input with both slots taken also blocks new input.
        if (state == STATE_FILLED && !pendingByteBufferHolders.isEmpty()) {
            val outputBuffer = pendingByteBufferHolders.removeFirst()

            // When the input carries flag 4, only that flag is copied to the slot and no payload
            // is parsed.
            if (buffer.hasFlag(4)) {
                outputBuffer.addFlag(4)
            } else {
                val timeUs = buffer.timeUs
                val data: ByteBuffer = buffer.data!!
                val bytes = data.array()
                // The input bytes hold a marshalled Bundle with the item list under "c"
                val parcel = Parcel.obtain()
                // The whole backing array is unmarshalled, and the position is reset to 0 before
                // reading.
                parcel.unmarshall(bytes, 0, bytes.size)
                parcel.setDataPosition(0)
                val bundle = parcel.readBundle(Bundle::class.java.classLoader)
                parcel.recycle()
                // A missing Bundle or a missing "c" list throws NullPointerException.
                val bundles = bundle!!.getParcelableArrayList<Bundle>("c")!!
                val items: ImmutableList<*> = MediaUtil.fromBundleList(TextCue.FROM_BUNDLE, bundles)
                val content = LoadingState(timeUs, items)
                outputBuffer.setContent(buffer.timeUs, content, 0L)
            }

            // Clearing the holder and returning to WAIT frees it for the next dequeueInputBuffer.
            buffer.clear()
            state = STATE_WAIT
            return outputBuffer
        }
        return null
    }

    /**
     * Drops any dequeued or filled input and returns to WAIT; slots already handed out are left
     * alone.
     */
    override fun flush() {
        MediaUtil.checkState(!released)
        (owner as ByteBufferHolder).clear()
        state = STATE_WAIT
    }

    /**
     * The error, quantity and title are ignored; any failure just ends loading and disconnects the
     * purchase manager.
     */
    override fun onFailure(error: Any?, quantity: Int, title: String?) {
        when (mode) {
            1 -> {
                val fragment = owner as LiveStreamGiftFragment
                fragment.setLoading(false)
                fragment.purchaseController.getManager().disconnect()
            }

            else -> {
                val fragment = owner as LiveStreamGiftFragment2
                fragment.setLoading(false)
                fragment.purchaseController.getManager().disconnect()
            }
        }
    }

    override fun release() {
        // After this, the buffer methods fail their checkState on the released flag.
        released = true
    }

    companion object {
        private const val STATE_WAIT = 0
        private const val STATE_DEQUEUED = 1
        private const val STATE_FILLED = 2
    }
}
