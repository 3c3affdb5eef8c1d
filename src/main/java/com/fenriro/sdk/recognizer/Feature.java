package com.fenriro.sdk.recognizer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.types.FrameData;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface Feature {

  /* Initializes feature. This step happens once when package loading is started. */
  void clean();

  /* Returns feature id */
  long id();

  /* Returns feature name */
  @NonNull String name();

  /* Synchronous data processing. postprocess(data) is called after the process() of each feature. */
  void postprocess(@Nullable final FrameData data, @Nullable final FrameData origin);

  /* Synchronous data processing */
  void process(@Nullable final FrameData data);

  /* Called in the realtime mode for those features, which return `true` in this function.
     In particular, it is used inside `FrameData`, so that its methods can be called from this feature thread. */
  boolean requiresMainThread();

  /**
   * @hide
   */
  @Keep
  final class CppProxy implements Feature
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
      if (!this.destroyed.getAndSet(true))
        nativeDestroy(this.nativeRef);
    }
    @Override
    public void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }

    @Override
    public void clean()
    {
      native_clean(this.nativeRef);
    }
    private native void native_clean(long _nativeRef);

    @Override
    public long id()
    {
      return native_id(this.nativeRef);
    }
    private native long native_id(long _nativeRef);

    @Override
    public String name()
    {
      return native_name(this.nativeRef);
    }
    private native String native_name(long _nativeRef);

    @Override
    public void postprocess(FrameData data, FrameData origin)
    {
      native_postprocess(this.nativeRef, data, origin);
    }
    private native void native_postprocess(long _nativeRef, FrameData data, FrameData origin);

    @Override
    public void process(FrameData data)
    {
      native_process(this.nativeRef, data);
    }
    private native void native_process(long _nativeRef, FrameData data);

    @Override
    public boolean requiresMainThread()
    {
      return native_requiresMainThread(this.nativeRef);
    }
    private native boolean native_requiresMainThread(long _nativeRef);
  }
}
