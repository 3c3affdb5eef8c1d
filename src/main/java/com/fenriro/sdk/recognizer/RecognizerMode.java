package com.fenriro.sdk.recognizer;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming these constants.
 */
@Keep
public enum RecognizerMode {
  /* Sync mode for offline single frame processing. Intended for processing photos */
  SYNCHRONOUS,

  /* Async mode for realtime multi frame processing. Intended for rendering camera data in realtime  */
  ASYNCHRONOUS
}
