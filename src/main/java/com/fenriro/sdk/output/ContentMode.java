package com.fenriro.sdk.output;

public enum ContentMode {
  /**
   * The source image's aspect ratio is preserved.
   * The image is scaled to fit the output dimensions
   */
  ASPECT_FIT,

  /**
   * The source image's aspect ratio is preserved.
   * The image is scaled to fill the entirety of the output dimensions
   */
  ASPECT_FILL,
}
