// Stand-in for the effect SDK's on-screen EGL surface (com.fenriro.sdk.internal.gl.WindowSurface).
package com.fenriro.sdk.internal.gl;

import android.graphics.SurfaceTexture;

public final class WindowSurface extends EglSurfaceBase {
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        eglSurface = eglCore.createWindowSurface(surfaceTexture);
    }
}
