/*
 * Exposes SDK-wide utility operations as static interface methods: versions, resource paths, URL
 * scheme handlers, logging, diagnostics, telemetry and GL loading. Each method forwards its
 * arguments unchanged to the static native method of the same name on CppProxy and returns that
 * method's result. No Java-side state is kept for these calls. CppProxy instances only own a
 * native handle, which is released at most once, either explicitly or from finalize.
 */
package com.fenriro.sdk.recognizer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.utils.HardwareClass;
import com.fenriro.sdk.utils.LogRecordCallback;
import com.fenriro.sdk.utils.SeverityLevel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface UtilityManager {
  /**
   * These are static interface methods, so they are called on the type, as in
   * UtilityManager.addResourcePath(path), and are not inherited by implementations.
   */
  static void addResourcePath(@NonNull String path) {
    CppProxy.addResourcePath(path);
  }

  static void addUrlSchemeHandler(@NonNull String name) {
    CppProxy.addUrlSchemeHandler(name);
  }

  static boolean checkFenriroSdkResourcesVersion() {
    return CppProxy.checkFenriroSdkResourcesVersion();
  }

  static boolean checkFenriroSdkResourcesVersionIgnorePatch() {
    return CppProxy.checkFenriroSdkResourcesVersionIgnorePatch();
  }

  static @NonNull String cpuEnv() {
    return CppProxy.cpuEnv();
  }

  static void diagnosticCrash() {
    CppProxy.diagnosticCrash();
  }

  static void enableDiagnostics(@NonNull String crashdumpsPath) {
    CppProxy.enableDiagnostics(crashdumpsPath);
  }

  static void enableTelemetry() {
    CppProxy.enableTelemetry();
  }

  static int getFenriroSdkResourcesVersion() {
    return CppProxy.getFenriroSdkResourcesVersion();
  }

  static @NonNull String getFenriroSdkResourcesVersionArchiveString() {
    return CppProxy.getFenriroSdkResourcesVersionArchiveString();
  }

  static @NonNull String getFenriroSdkResourcesVersionString() {
    return CppProxy.getFenriroSdkResourcesVersionString();
  }

  static int getFenriroSdkVersion() {
    return CppProxy.getFenriroSdkVersion();
  }

  static @NonNull String getFenriroSdkVersionString() {
    return CppProxy.getFenriroSdkVersionString();
  }

  static @NonNull HardwareClass getHardwareClass() {
    return CppProxy.getHardwareClass();
  }

  /**
   * The parameter type is ArrayList, so a caller holding another List implementation must copy it
   * into an ArrayList first.
   */
  static void initialize(@NonNull ArrayList<String> resourcesPaths, @NonNull String licenseToken) {
    CppProxy.initialize(resourcesPaths, licenseToken);
  }

  static void loadGlFunctions() {
    CppProxy.loadGlFunctions();
  }

  static void release() {
    CppProxy.release();
  }

  static void removeResourcePath(@NonNull String path) {
    CppProxy.removeResourcePath(path);
  }

  static void removeUrlSchemeHandler(@NonNull String name) {
    CppProxy.removeUrlSchemeHandler(name);
  }

  static void setLogLevel(@NonNull SeverityLevel level) {
    CppProxy.setLogLevel(level);
  }

  /**
   * callback may be null, matching the native parameter, while level must be non-null.
   */
  static void setLogRecordCallback(@Nullable LogRecordCallback callback, @NonNull SeverityLevel level) {
    CppProxy.setLogRecordCallback(callback, level);
  }

  static void useResourcesCache(boolean usage) {
    CppProxy.useResourcesCache(usage);
  }

  /**
   * CppProxy is both the native entry point for the static methods above and a wrapper for one
   * native object. Its constructor is private, so instances can only come from inside the class or
   * from native code.
   */
  @Keep
  public static final class CppProxy implements UtilityManager {
    /**
     * This handle is passed to nativeDestroy; it is fixed at construction, and the constructor
     * rejects zero.
     */
    private final long nativeRef;
    /**
     * The flag makes sure the handle is freed only once, even across threads or when finalize runs
     * after an explicit destroy.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef) {
      if(nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy (long nativeRef);
    /**
     * getAndSet(true) returns the previous value, so only the first caller sees false and calls
     * nativeDestroy.
     */
    public void _djinni_private_destroy() {
      if (!this.destroyed.getAndSet(true))
        this.nativeDestroy(this.nativeRef);
    }
    /**
     * finalize frees the handle if nobody did so explicitly; an earlier explicit destroy turns
     * this call into a no-op.
     */
    @Override
    public void finalize() throws Throwable {
      this._djinni_private_destroy();
      super.finalize();
    }

    /**
     * These natives are static and take no nativeRef, so they work without any live CppProxy
     * instance.
     */
    public static native @NonNull String getFenriroSdkResourcesVersionArchiveString();

    public static native int getFenriroSdkResourcesVersion();

    public static native @NonNull String getFenriroSdkResourcesVersionString();

    public static native @NonNull String getFenriroSdkVersionString();

    public static native int getFenriroSdkVersion();

    public static native void release ();
    /**
     * Inits sdk utilities. `HardwareClass`, `diagnostics`, ...
     *
     * The path should be passed to fenriro resources.
     */
    public static native void initialize (@NonNull ArrayList<String> resourcesPaths,
                                          @NonNull String licenseToken);

    public static native void setLogRecordCallback (@Nullable LogRecordCallback callback,
                                                    @NonNull SeverityLevel level);

    public static native void setLogLevel (@NonNull SeverityLevel level);

    public static native boolean checkFenriroSdkResourcesVersionIgnorePatch();

    public static native boolean checkFenriroSdkResourcesVersion();

    public static native @NonNull HardwareClass getHardwareClass();

    public static native void addResourcePath (@NonNull String path);

    public static native void removeResourcePath (@NonNull String path);

    public static native void addUrlSchemeHandler (@NonNull String name);

    public static native void removeUrlSchemeHandler (@NonNull String name);

    public static native void useResourcesCache (boolean usage);

    public static native void enableTelemetry ();
    
    public static native void enableDiagnostics (@NonNull String crashdumpsPath);

    public static native @NonNull String cpuEnv ();

    public static native void loadGlFunctions ();

    public static native void diagnosticCrash ();
  }
}
