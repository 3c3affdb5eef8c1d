// Stand-in for the effect SDK's EGL surface base (com.fenriro.sdk.internal.gl.EglSurfaceBase):
// an EGL surface bound to an EglCore.
package com.fenriro.sdk.internal.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

public class EglSurfaceBase {
    public final EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public void release() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
