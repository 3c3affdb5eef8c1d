/*
 * Callback with one no-argument method, onRelease, used to signal a release.
 */
package com.fenriro.sdk.offscreen;

import androidx.annotation.Keep;

@Deprecated
@Keep
public interface ReleaseCallback {
  public void onRelease();
}
