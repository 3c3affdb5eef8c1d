package framedata

import java.nio.ByteBuffer

/**
 * One camera frame read back from the effect pipeline (GlReadbackOutput) and pushed to the RTC
 * engine by LiveEffectHandler: the pixel [buffer], per plane its offset, stride ([rowBytes]) and
 * component count, the frame size ([widths]/[heights], one entry per plane) and the pixel format.
 */
class FrameData2(
    @JvmField val buffer: ByteBuffer,
    @JvmField val planeOffsets: IntArray,
    @JvmField val rowBytes: IntArray,
    @JvmField val planeComponents: IntArray,
    width: Int,
    height: Int,
    @JvmField val pixelFormat: Int
) {
    @JvmField
    val widths: IntArray = IntArray(rowBytes.size.coerceAtLeast(1)) { width }

    @JvmField
    val heights: IntArray = IntArray(rowBytes.size.coerceAtLeast(1)) { height }
}
