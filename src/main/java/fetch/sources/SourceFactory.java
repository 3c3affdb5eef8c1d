/*
 * Makes data readers by kind. Kind 0 wraps a ByteBuffer in a BufferStreamReader of kind 0, which
 * leaves the buffer's byte order unchanged. Kind 1 passes its input to h as it is, and any other
 * kind passes it as a ParcelFileDescriptor. b() gives the data class each kind accepts; kind 1
 * throws instead.
 */
package fetch.sources;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.f;
import com.bumptech.glide.load.data.g;
import com.bumptech.glide.load.data.h;

import java.nio.ByteBuffer;

public final class SourceFactory implements f {
    public final int kind;

    public SourceFactory (final int kind) {
        this.kind = kind;
    }

    @Override
    public g a (final Object thing) {
        switch (this.kind) {
            case 0:
                return new BufferStreamReader((ByteBuffer) thing, 0);

            case 1:
                return new h(thing);

            default:
                return new h(
                    (ParcelFileDescriptor) thing
                );
        }
    }

    @Override
    public Class b () {
        switch (this.kind) {
            case 0:
                return ByteBuffer.class;

            case 1:
                throw new UnsupportedOperationException("Not implemented");

            default:
                return ParcelFileDescriptor.class;
        }
    }

}
