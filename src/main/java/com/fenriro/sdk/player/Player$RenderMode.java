package com.fenriro.sdk.player;

public enum Player$RenderMode {

  /* Call render internally in loop until replaceSurface was called */
  LOOP,

  /* Rendering call controlled by user (in case of headless rendering)*/
  MANUAL
}
