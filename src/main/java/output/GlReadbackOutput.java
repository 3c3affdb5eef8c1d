/*
 * Reads a frame's GL texture back into CPU memory and pushes it as FrameData2 to a
 * LiveEffectHandler. On the first frame, onFrame creates its own EglCore sharing the frame's EGL
 * context, plus a surface and reader built from it. Each later call makes that surface current,
 * calls readPixels, hands the result to the sink and returns the buffer to the pool. readPixels
 * recomputes buffer size and plane layout only when the frame size changes or the format is
 * flagged dirty, then reads either directly into a pooled buffer or through a pair of pixel pack
 * buffers. onFrame and close are both synchronized, so close cannot tear down the context in the
 * middle of a read.
 */
package output;

import egl.EglCore;

import app.tasks.BufferPool;

import framedata.FrameData2;

import readback.ReadResult;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Size;

import co.renletia.c2live.livestream1.LiveEffectHandler;

import color.YuvCoefficients;

import com.fenriro.sdk.effect_player.ColorRange;
import com.fenriro.sdk.effect_player.ColorStd;
import com.fenriro.sdk.frame.FramePixelBufferFormat;
import com.fenriro.sdk.internal.gl.GLShaderProgram;
import com.fenriro.sdk.internal.gl.d;
import com.fenriro.sdk.internal.gl.f;
import com.fenriro.sdk.output.FrameOutput;
import com.fenriro.sdk.player.Orientation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

import common.OutputBase;

import frames.Frame;

public final class GlReadbackOutput extends OutputBase implements FrameConsumer {
    // SYNC reads with glReadPixels into a client buffer; ASYNC reads through two pixel buffer objects.
    public final FrameOutput.ReadBufferMode readMode = FrameOutput.ReadBufferMode.SYNC;

    // Return delivered buffers to the pool for reuse
    public final boolean poolEnabled = true;

    /**
     * Receives every frame whose read produced data, before that frame's buffer is put back into
     * the pool.
     */
    public final LiveEffectHandler streamSink;
    public final Orientation orientation;

    /**
     * Set in the constructor so the first readPixels call passes the orientation to the reader
     * once; it is cleared afterwards.
     */
    public boolean orientationDirty;

    public final FramePixelBufferFormat pixelFormat;
    /**
     * Forces layout computation on the first readPixels call even if the frame size matches the
     * initial zero values of lastWidth and lastHeight.
     */
    public boolean formatDirty = true;

    /**
     * Null until the first frame arrives; onFrame uses that null to trigger setup and close uses
     * it to skip teardown.
     */
    public EglCore eglCore;
    public f surface;
    public d reader;

    /**
     * Used by the read path to allocate and by onFrame to return buffers; returns and clearing
     * lock on the pool object itself.
     */
    public final BufferPool bufferPool = new BufferPool(11);
    public int bufferSize;
    /**
     * Layout arrays are replaced with new arrays on each format change and never written in place,
     * so a FrameData2 built earlier keeps the layout it was built with.
     */
    public int[] planeOffsets;
    public int[] planeStrides;
    public int[] planeComponents;
    /**
     * Compared with each frame's size to detect a resolution change.
     */
    public int lastWidth;
    public int lastHeight;

    /**
     * Fixes the output at RGBA with upward orientation and marks both as dirty so the reader is
     * configured on the first frame.
     */
    public GlReadbackOutput(LiveEffectHandler dartOutput) {
        super("FrameOutput");

        streamSink = dartOutput;
        pixelFormat = FramePixelBufferFormat.BPC8_RGBA;
        formatDirty = true;

        orientation = Orientation.UP;
        orientationDirty = true;
    }

    @Override
    public final synchronized void onFrame(Frame frame) {
        // Frames arriving after close are ignored, so no new EGL context is created for a closed
        // output.
        if (closed) return;

        if (eglCore == null) {// first time
            // Context shared with the frame's context, so the frame texture can be read here
            EglCore currentEGL = frame.eglCore;
            eglCore = new EglCore((EGLContext) currentEGL.eglContext, 2, false);
            surface = new f(this.eglCore, 1, 1);

            surface.a();
            // The reader is created after the surface call above, with true only in ASYNC mode.
            reader = new d(readMode == FrameOutput.ReadBufferMode.ASYNC);
        }

        // Make the offscreen surface current
        surface.a();
        final Size size = frame.size;
        final int width = size.getWidth();
        final int height = size.getHeight();
        // Size is taken from the frame on every call so a resolution change reaches the cache
        // check in readPixels.
        final ReadResult result = readPixels(frame.texture.id, width, height);

        // Data is null only when the ASYNC mapping returned nothing; then nothing is pushed or
        // pooled.
        if (result.data != null) {
            streamSink.pushVideoFrame((FrameData2) result.data);
            // The buffer goes back into the pool as soon as pushVideoFrame returns, so the sink
            // must be done with it by then.
            if (poolEnabled) {
                // Hand the buffer back to the pool unless it is full
                ByteBuffer used = (ByteBuffer) ((FrameData2) result.data).buffer;
                synchronized (bufferPool) {
                    // The size check keeps the pool list at or below its capacity; a buffer that
                    // does not fit is dropped.
                    if (((LinkedList) bufferPool.buffers).size() < bufferPool.capacity) {
                        ((LinkedList) bufferPool.buffers).add(used);
                    }
                }
            }
        }
        // mapped is true only when the data points straight into mapped buffer memory, so
        // reader.j() runs after the sink has consumed it.
        if (result.mapped) {
            reader.j();
        }
        if (eglCore != null) {
            // Leaves the calling thread with no bound context after each frame.
            eglCore.makeNothingCurrent();
        }
    }

    /**
     * Returns a ReadResult whose data wraps the read pixels, or has null data when the ASYNC map
     * fails. It issues GL calls, so it must run with this output's surface current, as onFrame
     * arranges.
     */
    public final ReadResult readPixels(int textureId, int width, int height) {
        if (orientationDirty) {
            reader.setOrientation(orientation, false);
            orientationDirty = false;
        }

        // For example, the first 1280x720 frame differs from the stored 0x0 and computes the
        // layout; the next 1280x720 frame with formatDirty false skips this block.
        if (lastWidth != width || lastHeight != height || formatDirty) {
            lastWidth = width;
            lastHeight = height;

            if (pixelFormat.isI420()) {
                // With a stride value of 640 and height 480 this gives 640 * 480 * 3 / 2 = 460800
                // bytes: a full luma plane plus half as much again for chroma.
                bufferSize = d.b(width) * height * 3 / 2;
                // With the same numbers the offsets are 0, 307200 and 307520, so the third plane
                // starts half a stride after the second.
                planeOffsets = new int[]{0, d.b(width) * height, d.b(width) * height + d.b(width) / 2};
                planeStrides = new int[]{d.b(width), d.b(width), d.b(width)};
                planeComponents = new int[]{1, 1, 1};

                // BT601 picks the BT601 pair and any other standard the BT709 pair; within a pair,
                // FULL picks the full-range set and any other range the narrow set.
                reader.n = pixelFormat.getColorStandard() == ColorStd.BT601
                        ? pixelFormat.getColorRange() == ColorRange.FULL ? YuvCoefficients.BT601_FULL : YuvCoefficients.BT601_NARROW
                        : pixelFormat.getColorRange() == ColorRange.FULL ? YuvCoefficients.BT709_FULL : YuvCoefficients.BT709_NARROW;

                // Build the YUV conversion shader once
                if (!reader.d) {
                    GLShaderProgram program = reader.b;
                    if (program != null) {
                        program.close();
                        reader.b = null;
                    }
                    reader.e = false;
                    reader.d = false;
                    // The fragment shader writes four values per output texel, each coeffs.a plus
                    // the dot of coeffs.rgb with one sample, taken at -1.5, -0.5, +0.5 and +1.5
                    // times xUnit from the texel coordinate.
                    reader.b = new GLShaderProgram("#version 300 es\nprecision mediump float;\nlayout (location = 0) in vec3 aPosition;\nlayout (location = 1) in vec2 aTextureCoord;\nout vec2 vTexCoord;\nvoid main() {\n  gl_Position = vec4(aPosition, 1.0);\n  vTexCoord = aTextureCoord;\n}\n",
                            "#version 300 es\nprecision mediump float;\nuniform vec2 xUnit;\nuniform vec4 coeffs;\nuniform sampler2D sTexture;\nin vec2 vTexCoord;\nout vec4 outFragColor;\nvoid main() {\n  outFragColor.r = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord - 1.5 * xUnit).rgb);\n  outFragColor.g = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord - 0.5 * xUnit).rgb);\n  outFragColor.b = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord + 0.5 * xUnit).rgb);\n  outFragColor.a = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord + 1.5 * xUnit).rgb);\n}\n");
                    // These lookups use the uniform names declared in the shader strings above, so
                    // renaming a uniform means changing both places.
                    reader.c = reader.b.getUniformLocation("sTexture");
                    reader.i = reader.b.getUniformLocation("xUnit");
                    reader.j = reader.b.getUniformLocation("coeffs");
                    reader.d = true;
                    reader.f = true;
                    com.fenriro.sdk.internal.gl.e_2.a("GLOrientableTextureReader.initYuvProcessor");
                }
            } else if (pixelFormat.isBpc8()) {
                bufferSize = d.a(width, height, pixelFormat.getPixelFormat());

                planeOffsets = new int[]{0};
                // One interleaved plane: d.b gets width times components, for example 1280 * 4 =
                // 5120 when the format reports 4 components.
                planeStrides = new int[]{d.b(width * pixelFormat.getPixelComponents())};
                planeComponents = new int[]{pixelFormat.getPixelComponents()};

                reader.h(pixelFormat.getPixelFormat());
            }
            formatDirty = false;
        }

        // Frame data handed to the stream sink
        ReadResult result = new ReadResult();
        result.data = null;
        // The defaults describe a read with no data and nothing mapped.
        result.mapped = false;

        ByteBuffer buffer;
        if (readMode == FrameOutput.ReadBufferMode.SYNC) {
            buffer = bufferPool.allocateBuffer(bufferSize);
            // Order is set on every buffer taken from the pool, so the sink reads multi-byte
            // values as little-endian.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            reader.f(textureId, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, reader.a.framebufferId);
            // The read covers reader.a.width by reader.a.height RGBA pixels rather than the frame
            // size, and bufferSize must cover that region.
            GLES20.glReadPixels(0, 0, reader.a.width, reader.a.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            // Binding 0 restores the default framebuffer for later drawing on this context.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Rewinding puts the position back to 0 so the sink reads from the first byte.
            buffer.rewind();
            result.data = new FrameData2(buffer, planeOffsets, planeStrides, planeComponents, width, height, pixelFormat);

            return result;
        } else {
            reader.f(textureId, width, height);

            int[] pbo = reader.q;
            // Both the read and the map below need the buffer ids, so a missing array stops the
            // read here.
            if (pbo == null) throw new RuntimeException("Pixel buffer object was not created.");

            // Alternate between two PBOs: read into one, map the one filled on the previous frame
            reader.u = (reader.u + 1) % 2;
            // The two indices always differ: when the read index becomes 1, the mapped index is 0,
            // and the next call swaps them.
            int readPixelsId = pbo[reader.u];
            reader.v = (reader.u + 1) % 2;
            int mappedId = pbo[reader.v];

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, reader.a.framebufferId);
            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, readPixelsId);
            // With a pack buffer bound, the final 0 is an offset into that buffer, so the pixels
            // go into the buffer object rather than client memory.
            GLES30.glReadPixels(0, 0, reader.a.width, reader.a.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mappedId);
            // Maps reader.t bytes of the other buffer, which was the read target on the previous
            // call, so the data delivered is one frame behind the texture just read.
            buffer = (ByteBuffer) GLES30.glMapBufferRange(
                    GLES30.GL_PIXEL_PACK_BUFFER, 0, reader.t, GLES30.GL_MAP_READ_BIT);
            // Unbinding the pack buffer makes later glReadPixels calls on this context write to
            // client memory again, as the SYNC path needs.
            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

            com.fenriro.sdk.internal.gl.e_2.a("GLOrientableTextureReader.mapOrientedTextureData");

            // A failed map returns the default result, and onFrame then pushes nothing.
            if (buffer == null) return result;
            if (bufferPool != null) {
                ByteBuffer releaseBuf = bufferPool.allocateBuffer(bufferSize);
                releaseBuf.order(ByteOrder.LITTLE_ENDIAN);
                // put copies every remaining mapped byte and throws BufferOverflowException if
                // they exceed the space left in releaseBuf, so bufferSize must be at least
                // reader.t.
                releaseBuf.put(buffer);
                releaseBuf.rewind();
                // reader.j() runs right after the copy, so the pooled copy is what reaches the
                // sink.
                reader.j();
                result.data = new FrameData2(releaseBuf, planeOffsets, planeStrides, planeComponents, width, height, pixelFormat);
            } else {
                result.data = new FrameData2(buffer, planeOffsets, planeStrides, planeComponents, width, height, pixelFormat);
                // This branch hands out the mapped memory itself, so mapped tells onFrame to call
                // reader.j() only after pushing.
                result.mapped = true;
            }
        }
        return result;
    }

    @Override
    public final synchronized void close() {
        closed = true;
        // If no frame ever arrived there is no GL state to release, only the closed flag.
        if (eglCore == null) {
            return;
        }

        // Teardown runs the same surface call onFrame makes before GL work, closes the reader,
        // then releases eglCore last because the surface was created from it.
        surface.a();
        if (reader != null) reader.close();
        reader = null;
        surface.b();
        surface = null;
        eglCore.release();
        eglCore = null;

        if (poolEnabled) {
            // The pool is cleared under the same lock onFrame takes when returning buffers.
            synchronized (bufferPool) {
                ((LinkedList) bufferPool.buffers).clear();
            }
        }
    }
}
