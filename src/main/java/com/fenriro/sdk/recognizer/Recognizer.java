package com.fenriro.sdk.recognizer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.types.FeatureId;
import com.fenriro.sdk.types.FrameData;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface Recognizer {
  static long getFeatureId(@NonNull final FeatureId feature) {
    return CppProxy.getFeatureId(feature);
  }

  static @Nullable Recognizer create(@NonNull final RecognizerMode mode) {
    return CppProxy.create(mode);
  }

  /* Add features to be computed by the recognizer */
  void addFeature(@Nullable final Feature feature, @NonNull final HashSet<FeatureId> use_feature_before_features);

  /* Ignore all the features */
  void clear();

  /* Returns a feature by given id */
  @Nullable Feature getFeature(@NonNull final FeatureId id);

  /* Prepares recognizer to stop */
  void pause();

  /* Fills `FrameData` passed to the method by computed data the recognizer is run async
     returns `true` if new FrameData has been generated for the used features */
  boolean popFrameData(@Nullable final FrameData data);

  /* Runs in-sync data processing */
  void process(@Nullable final FrameData data);

  /* Puts to buffer frame backed up with featured data */
  void pushCameraFrame(@Nullable final FrameData data);

  /* Remove all other features and recreate the Recognizer with a given set of features */
  void setFeatures(@NonNull final HashSet<FeatureId> features);

  /* Turns on/off async and multi frames mode */
  void setOfflineMode(final boolean is_offline);

  /* Turns off/on recognition delay compensation */
  void setUseFutureFilter(final boolean use_future_filter);

  /* Turns on/off recognition delay compensation via interpolation */
  void setUseFutureInterpolate(final boolean use_future_interpolate);

  /* Turns on/off new face tracking algorithm */
  void setUseNewFaceTracking(final boolean use_new_face_tracking);

  /* Allocates resources, required for recognizer's work. Should be called once.
     Needs to be reexecuted if recognizer is not running but was attempted to be used. */
  void start();

  /* Free resources, required for recognizer's work. Must be called after pause() */
  void stop();

  /* Remove a feature. Not allowed for the recognizer in async mode. */
  void removeFeature(@Nullable final Feature feature);

  /* Limits maximum number of found faces */
  void setMaxFaces(final int count);

  /**
   * @hide
   */
  @Keep
  final class CppProxy implements Recognizer
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    public static native long getFeatureId(@NonNull final FeatureId feature);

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
    public void addFeature(Feature feature, HashSet<FeatureId> use_feature_before_features)
    {
      native_addFeature(this.nativeRef, feature, use_feature_before_features);
    }
    private native void native_addFeature(long _nativeRef, Feature feature, HashSet<FeatureId> use_feature_before_features);


    @Override
    public void clear()
    {
      native_clear(this.nativeRef);
    }
    private native void native_clear(long _nativeRef);


    @Override
    public Feature getFeature(FeatureId id)
    {
      return native_getFeature(this.nativeRef, id);
    }
    private native Feature native_getFeature(long _nativeRef, FeatureId id);


    public static native @Nullable Recognizer create(@NonNull final RecognizerMode mode);

    @Override
    public void pause()
    {
      native_pause(this.nativeRef);
    }
    private native void native_pause(long _nativeRef);

    @Override
    public boolean popFrameData(FrameData data)
    {
      return native_popFrameData(this.nativeRef, data);
    }
    private native boolean native_popFrameData(long _nativeRef, FrameData data);

    @Override
    public void process(FrameData data)
    {
      native_process(this.nativeRef, data);
    }
    private native void native_process(long _nativeRef, FrameData data);


    @Override
    public void pushCameraFrame(FrameData data)
    {
      native_pushCameraFrame(this.nativeRef, data);
    }
    private native void native_pushCameraFrame(long _nativeRef, FrameData data);

    @Override
    public void removeFeature(Feature feature)
    {
      native_removeFeature(this.nativeRef, feature);
    }
    private native void native_removeFeature(long _nativeRef, Feature feature);

    @Override
    public void setFeatures(HashSet<FeatureId> features)
    {
      native_setFeatures(this.nativeRef, features);
    }
    private native void native_setFeatures(long _nativeRef, HashSet<FeatureId> features);

    @Override
    public void setOfflineMode(boolean is_offline)
    {
      native_setOfflineMode(this.nativeRef, is_offline);
    }
    private native void native_setOfflineMode(long _nativeRef, boolean is_offline);

    @Override
    public void setUseFutureFilter(boolean use_future_filter)
    {
      native_setUseFutureFilter(this.nativeRef, use_future_filter);
    }
    private native void native_setUseFutureFilter(long _nativeRef, boolean use_future_filter);

    @Override
    public void setUseFutureInterpolate(boolean use_future_interpolate)
    {
      native_setUseFutureInterpolate(this.nativeRef, use_future_interpolate);
    }
    private native void native_setUseFutureInterpolate(long _nativeRef, boolean use_future_interpolate);

    @Override
    public void setUseNewFaceTracking(boolean use_new_face_tracking)
    {
      native_setUseNewFaceTracking(this.nativeRef, use_new_face_tracking);
    }
    private native void native_setUseNewFaceTracking(long _nativeRef, boolean use_new_face_tracking);

    @Override
    public void start()
    {
      native_start(this.nativeRef);
    }
    private native void native_start(long _nativeRef);

    @Override
    public void stop()
    {
      native_stop(this.nativeRef);
    }
    private native void native_stop(long _nativeRef);

    @Override
    public void setMaxFaces(final int count) {
      native_setMaxFaces(this.nativeRef, count);
    }
    private native void native_setMaxFaces(long _nativeRef, final int count);

  }
}
