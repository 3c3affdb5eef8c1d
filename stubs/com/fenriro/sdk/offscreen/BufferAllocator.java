// Stand-in for the effect SDK's offscreen buffer allocator (com.fenriro.sdk.offscreen.BufferAllocator):
// hands the offscreen renderer a buffer of at least the asked size.
package com.fenriro.sdk.offscreen;

import java.nio.ByteBuffer;

public interface BufferAllocator {
    ByteBuffer allocateBuffer(int minimumCapacity);
}
