package camera

import android.opengl.GLES20
import co.renletia.c2live.livestream1.LiveEffectHandler
import common.OutputBase
import frames.Frame
import framedata.FrameData2
import output.FrameConsumer
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Output of the effect renderer that reads each processed camera frame back (RGBA) and hands it
 * to [sink], which pushes it to the RTC engine as the host's video.
 */
class RtcFrameOutput(private val sink: LiveEffectHandler) : OutputBase("RtcFrameOutput"), FrameConsumer {

    override fun onFrame(frame: Frame) {
        if (closed) return
        val width = frame.size.width
        val height = frame.size.height
        if (width <= 0 || height <= 0) return
        val buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        buffer.rewind()
        sink.pushVideoFrame(
            FrameData2(buffer, intArrayOf(0), intArrayOf(width * 4), intArrayOf(4), width, height, 4)
        )
    }

    override fun close() {
        closed = true
    }
}
