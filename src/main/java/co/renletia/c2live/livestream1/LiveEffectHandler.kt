/*
 * Forwards an effect player's responses, events and video frames to a live stream service. The
 * mode given at construction decides which LiveStreamCallback code each response is handed to
 * through FileManager. Each frame is copied out of its buffer and mirrored when the front lens is
 * selected. It is then wrapped in an AgoraVideoFrame and pushed to the service's RTC engine.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.msb.FileManager.FileManager
import com.fenriro.sdk.effect_player.EffectEventListener
import com.fenriro.sdk.input.CameraDeviceConfigurator.LensSelector
import io.agora.rtc2.video.AgoraVideoFrame
import framedata.FrameData2
import app.api.ResultCallback2
import java.nio.ByteBuffer

class LiveEffectHandler(
    val service: LiveStreamService,
    val mode: Int
) : ResultCallback2, EffectEventListener {
    /**
     * Maps mode to callback code: 0 to 0, 2 to 5, 5 to 2, 6 to 6, 7 to 3, any other mode to 1.
     */
    override fun onResponse(s: String) {
        when (mode) {
            0 -> {
                FileManager.handleResponse(s, LiveStreamCallback(service, 0))
            }

            2 -> {
                // Broadcasting is cleared first, so a stopped service still ends with the flag
                // false even though its response is dropped.
                service.isBroadcasting = false
                if (!service.isStopped) {
                    FileManager.handleResponse(s, LiveStreamCallback(service, 5))
                }
            }

            5 -> {
                FileManager.handleResponse(s, (LiveStreamCallback(service, 2)))
            }

            6 -> {
                FileManager.handleResponse(s, LiveStreamCallback(service, 6))
            }

            7 -> {
                FileManager.handleResponse(s, LiveStreamCallback(service, 3))
            }

            else -> {
                FileManager.handleResponse(s, LiveStreamCallback(service, 1))
            }
        }
    }

    fun pushVideoFrame(frameData: FrameData2) {
        service.beautyEnabled = true
        val arrayOfBuffer = frameData.buffer as ByteBuffer
        val arrayOfHeight = frameData.heights as IntArray
        val arrayOfWinth = frameData.widths as IntArray
        val byteBuffer = ByteArray(arrayOfBuffer.remaining())
        // Reading advances the source buffer's position to its limit.
        arrayOfBuffer.get(byteBuffer)
        // the front camera image is mirrored horizontally, 4 bytes per pixel
        val bytes: ByteArray = if(service.lensSelector == LensSelector.FRONT) {
            val width = arrayOfWinth[0]
            val height = arrayOfHeight[0]
            val rowBytes = (frameData.rowBytes as IntArray)[0]
            val array = ByteArray(byteBuffer.size)
            for (row in 0 until height) {
                for (col in 0 until width) {
                    // Pixel columns are reversed within each row; with width 4, column 0 lands at
                    // byte 12 of the row and column 3 at byte 0. Row padding past width times 4
                    // stays zero.
                    val rowStart = row * rowBytes
                    val source = col * 4 + rowStart
                    val target = (width - 1 - col) * 4 + rowStart
                    array[target] = byteBuffer[source]
                    array[target + 1] = byteBuffer[source + 1]
                    array[target + 2] = byteBuffer[source + 2]
                    array[target + 3] = byteBuffer[source + 3]
                }
            }
            array
        } else {
            byteBuffer
        }
        val myVideoFrame = AgoraVideoFrame()
        // Falls back to wall-clock time when there is no engine.
        var paramLong = service.rtcEngine?.currentMonotonicTimeInMs ?: System.currentTimeMillis()
        myVideoFrame.timeStamp = paramLong
        myVideoFrame.format = 4
        myVideoFrame.height = arrayOfHeight[0]
        // Stride is in pixels; rowBytes 2880 with width 700 gives stride 720 and cropRight 20.
        myVideoFrame.stride = (frameData.rowBytes as IntArray)[0] / 4
        myVideoFrame.cropRight = myVideoFrame.stride - arrayOfWinth[0]
        myVideoFrame.buf = bytes
        // Nothing is pushed while rtcEngine is null.
        service.rtcEngine?.pushExternalVideoFrameById(myVideoFrame, 0)
    }

    override fun onEffectEvent(s: String, map: HashMap<String, String>) {
        // Both branches do the same, so every event marks the effect active and calls
        // retryJoin(0).
        when(mode) {
            1 -> {
                service.effectActive = true
                service.retryJoin(0)
            }

            else -> {
                service.effectActive = true
                service.retryJoin(0)
            }
        }
    }
}
