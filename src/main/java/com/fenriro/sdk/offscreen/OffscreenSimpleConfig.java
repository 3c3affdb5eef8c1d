/*
 * Holds the immutable settings for offscreen processing: an optional buffer allocator, the
 * realtime processor mode, a future-frame-filter flag and a rule for which frames to save for
 * debugging. Values are collected in a Builder obtained from newBuilder, which fixes the allocator
 * when the Builder is created. build copies the Builder's current values into a new config, so
 * each build call yields a separate snapshot.
 */
package com.fenriro.sdk.offscreen;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.effect_player.RealtimeProcessorMode;

@Deprecated
@Keep
public final class OffscreenSimpleConfig {
  /**
   * May be null, because newBuilder stores the allocator it is given without checking it.
   */
  private final @Nullable BufferAllocator bufferAllocator;
  private final boolean debugSaveFrames;
  private final int debugSaveFramesDivider;
  private final RealtimeProcessorMode realtimeProcessorMode;
  private final boolean useFutureFrameFilter;

  private OffscreenSimpleConfig(Builder builder) {
    this.bufferAllocator = builder.bufferAllocator;
    this.debugSaveFrames = builder.debugSaveFrames;
    this.debugSaveFramesDivider = builder.debugSaveFramesDivider;
    this.realtimeProcessorMode = builder.realtimeProcessorMode;
    this.useFutureFrameFilter = builder.useFutureFrameFilter;
  }

  public static Builder newBuilder(@Nullable final BufferAllocator bufferAllocator) {
    return new Builder(bufferAllocator);
  }

  public @Nullable BufferAllocator getBufferAllocator() {
    return bufferAllocator;
  }

  public RealtimeProcessorMode getRealtimeProcessorMode() {
    return realtimeProcessorMode;
  }

  public boolean getUseFutureFrameFilter() {
    return useFutureFrameFilter;
  }

  /**
   * With saving on and the default divider of 100, frames 0, 100 and 200 match and frame 150 does
   * not. When saving is off, the modulo is never evaluated; when saving is on, a divider of 0
   * throws ArithmeticException.
   */
  public boolean isSaveFrame(int number) {
    return debugSaveFrames && (number % debugSaveFramesDivider) == 0;
  }

  @Keep
  public static class Builder {
    private final @Nullable BufferAllocator bufferAllocator;
    private boolean debugSaveFrames = false;
    private int debugSaveFramesDivider = 100;
    private RealtimeProcessorMode realtimeProcessorMode = RealtimeProcessorMode.SYNC_WHEN_EFFECT_LOADED;
    private boolean useFutureFrameFilter = false;

    private Builder(@Nullable BufferAllocator bufferAllocator) {
      this.bufferAllocator = bufferAllocator;
    }

    public @NonNull OffscreenSimpleConfig build() {
      return new OffscreenSimpleConfig(this);
    }

    public @NonNull Builder setDebugSaveFrames(boolean debugSaveFrames) {
      this.debugSaveFrames = debugSaveFrames;
      return this;
    }

    /**
     * The divider is only read while debug saving is on, and it must be nonzero then.
     */
    public @NonNull Builder setDebugSaveFramesDivider(int divider) {
      this.debugSaveFramesDivider = divider;
      return this;
    }

    public @NonNull Builder setRealtimeProcessorMode(RealtimeProcessorMode mode) {
      this.realtimeProcessorMode = mode;
      return this;
    }

    public @NonNull Builder setUseFutureFrameFilter(boolean use) {
      this.useFutureFrameFilter = use;
      return this;
    }
  }
}
