package com.fenriro.sdk.output;

public enum FrameOutput$ReadBufferMode {
  /**
   * FrameOutput will wait while video frame buffer readed
   */
  SYNC,

  /**
   * FrameOutput will start new thread on video frame buffer reading
   */
  ASYNC,
}
