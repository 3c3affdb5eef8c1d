/*
 * Serves a byte buffer as a sequential source of unsigned bytes, 16-bit values, bulk copies and
 * skips, or uses a small scratch buffer to encode an int or long for a MessageDigest. The kind
 * passed at construction picks the behaviour. The one-argument constructor allocates its own
 * buffer, while the two-argument one wraps the caller's buffer. Every read and skip moves the same
 * buffer position forward, so calls use up bytes in the order they are made. c() rewinds to
 * position 0 before returning the buffer.
 */
package fetch.sources;

import com.bumptech.glide.load.data.g;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.bumptech.glide.load.resource.bitmap.j;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

import keys.KeyUpdater;

// Reads from a wrapped byte buffer, or uses a 4 or 8 byte buffer to feed int or long values into a digest

@SuppressWarnings({"UnnecessaryReturnStatement", "UnnecessaryLocalVariable"})
public final class BufferStreamReader implements g, j, KeyUpdater {
    // Chooses the constructor branch and, in update(), whether a Long (kind 2) or an Integer (any
    // other kind) is encoded.
    public final int kind;

    public final ByteBuffer buffer;

    // Kind 3 needs only 4 bytes for putInt; every other kind gets 8 bytes so putLong fits.
    public BufferStreamReader(final int kind) {
        this.kind = kind;

        switch ( kind ) {
            case 3: {
                buffer = ByteBuffer.allocate(4);
                return;
            }

            default: {
                buffer = ByteBuffer.allocate(8);
                return;
            }
        }
    }

    // The buffer is kept by reference, so reads here and by the caller move the same position.
    public BufferStreamReader(final ByteBuffer buffer, final int kind) {
        this.kind = kind;

        switch ( kind ) {
            case 1: {
                this.buffer = buffer;
                // Only kind 1 forces big-endian order on the caller's buffer; other kinds keep
                // whatever order it already has.
                this.buffer.order(ByteOrder.BIG_ENDIAN);
                return;
            }

            default: {
                this.buffer = buffer;
                return;
            }
        }
    }

    @Override
    public void a() { }

    @Override
    public int C(final byte[] output, final int offset) {
        // If the buffer is empty or the requested count is 0, toCopy is 0 and -1 is returned;
        // bytes are always written starting at index 0 of output.
        final int toCopy = Math.min(offset, buffer.remaining());
        if ( toCopy == 0 ) return -1;

        buffer.get(output, 0, toCopy);
        return toCopy;
    }

    @Override
    public short D() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        if ( buffer.remaining() < 1 ) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }

        // Masking with 255 makes the byte unsigned, so 0xFF reads as 255 rather than -1.
        return ( (short) ( buffer.get() & 255 ) );
    }

    @Override
    public int d() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        // Java evaluates the two D() calls left to right, so the first byte becomes the high byte:
        // 0x12 then 0x34 gives 0x1234 = 4660. If only one byte remains, it is used up before the
        // exception is thrown.
        return (  ( D() << 8 ) | D()  );
    }

    @Override
    public long skip(final long n) {
        // Clamped to what remains, so the position never passes the limit: with 3 bytes left,
        // skip(10) moves 3 and returns 3. The int cast cannot truncate, because the minimum never
        // exceeds remaining().
        final int toSkip = (int) Math.min(
            buffer.remaining(), n
        );

        ((Buffer) buffer).position(
            buffer.position() + toSkip
        );
        return toSkip;
    }

    @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
    @Override
    public void update (final byte[] id, final Object update, final MessageDigest digest) {
        // The id bytes always go into the digest before the value bytes, so the same id and value
        // always give the same digest input.
        switch ( kind ) {
            case 2: {
                final Long data = (Long) update;

                digest.update(id);

                // The scratch buffer is shared by every call on this instance. Locking it and
                // resetting the position to 0 makes putLong overwrite the same 8 bytes that
                // array() then hands to the digest.
                synchronized (buffer) {
                    ((Buffer) buffer).position(0);
                    digest.update(
                        buffer.putLong(data).array()
                    );
                }

                return;
            }

            default: {
                final Integer data = (Integer) update;

                // A null Integer adds nothing to the digest, not even the id.
                if ( data != null ) {
                    digest.update(id);

                    synchronized (buffer) {
                        ((Buffer) buffer).position(0);
                        digest.update(
                            buffer.putInt(data).array()
                        );
                    }
                }

                return;
            }
        }
    }

    @Override
    public Object c() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

}
