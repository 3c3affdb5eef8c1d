package com.fenriro.sdk.player;

public enum Orientation {
  /**
   * Indicates that the image is in its "natural" orientation as read from the raw
   * image data. If the content was being displayed on a vertically oriented screen in its
   * natural orientation, the home button would be on the bottom.
   */
  UP,

  /**
   * Indicates that the image would be displayed correctly if rotated 90 degrees left from its
   * natural orientation. If the content was being displayed on a vertically oriented screen, the
   * home button would be at the left of the screen.
   */
  LEFT,

  /**
   * Indicates that the image would be displayed correctly if rotated 180 degrees from its natural
   * orientation. If the content was being displayed on a vertically oriented screen in its
   * natural orientation, the home button would be at the top.
   */
  DOWN,

  /**
   * Indicates that the image would be displayed correctly if rotated 90 degrees right from its
   * natural orientation. If the content was being displayed on a vertically oriented screen, the
   * home button would be at the right of the screen.
   */
  RIGHT;

  public int degrees() {
    return ordinal() * 90;
  }

  public static Orientation fromDegrees(int degrees) {
    if (degrees == 0) {
      return UP;
    } else if (degrees == 90) {
      return LEFT;
    } else if (degrees == 180) {
      return DOWN;
    } else if (degrees == 270) {
      return RIGHT;
    }
    throw new RuntimeException("Unknown degrees value: " + degrees);
  }
}
