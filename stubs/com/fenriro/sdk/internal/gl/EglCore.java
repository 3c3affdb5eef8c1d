// Stand-in for the effect SDK's EGL helper (com.fenriro.sdk.internal.gl.EglCore): the EGL display and
// context the SDK renders with. Plain EGL14 calls; not served as a package.
package com.fenriro.sdk.internal.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class EglCore {
    public Object display = EGL14.EGL_NO_DISPLAY;
    public Object eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLConfig config;

    public EglCore(EGLContext sharedContext, int glVersion, boolean recordable) {
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, glVersion >= 3 ? 0x40 /* EGL_OPENGL_ES3_BIT_KHR */ : EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, Math.max(2, glVersion), EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, config,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttributes, 0);
        display = eglDisplay;
    }

    public EGLSurface createWindowSurface(Object surface) {
        int[] attributes = {EGL14.EGL_NONE};
        return EGL14.eglCreateWindowSurface((EGLDisplay) display, config, surface, attributes, 0);
    }

    public void makeCurrent(EGLSurface surface) {
        EGL14.eglMakeCurrent((EGLDisplay) display, surface, surface, (EGLContext) eglContext);
    }

    public void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface((EGLDisplay) display, surface);
    }

    public void makeNothingCurrent() {
        EGL14.eglMakeCurrent((EGLDisplay) display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            makeNothingCurrent();
            EGL14.eglDestroyContext((EGLDisplay) display, (EGLContext) eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate((EGLDisplay) display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
    }
}
