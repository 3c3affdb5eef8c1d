/*
 * Hands back a non-null ByteBuffer of the size the caller requests.
 */
package com.fenriro.sdk.player;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

@Keep
public interface IDirectBufferAllocator {
  @NonNull ByteBuffer allocateBuffer(int size);
}
