// Stand-in for the Agora RTC SDK (not served): the encoder settings the app chooses.
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {
  public static class VideoDimensions {
    public int width;
    public int height;

    public VideoDimensions(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
  public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);
  public static final VideoDimensions VD_960x540 = new VideoDimensions(960, 540);
  public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);
  public static final VideoDimensions VD_1920x1080 = new VideoDimensions(1920, 1080);

  public enum FRAME_RATE {
    FRAME_RATE_FPS_1(1), FRAME_RATE_FPS_7(7), FRAME_RATE_FPS_10(10), FRAME_RATE_FPS_15(15),
    FRAME_RATE_FPS_24(24), FRAME_RATE_FPS_30(30), FRAME_RATE_FPS_60(60);
    private final int value;

    FRAME_RATE(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public enum ORIENTATION_MODE {
    ORIENTATION_MODE_ADAPTIVE, ORIENTATION_MODE_FIXED_LANDSCAPE, ORIENTATION_MODE_FIXED_PORTRAIT
  }

  public enum DEGRADATION_PREFERENCE {
    MAINTAIN_QUALITY, MAINTAIN_FRAMERATE, MAINTAIN_BALANCED, MAINTAIN_RESOLUTION
  }

  public VideoDimensions dimensions;
  public int frameRate;
  public int minFrameRate = -1;
  public int minBitrate = -1;
  public int bitrate;
  public ORIENTATION_MODE orientationMode;
  public DEGRADATION_PREFERENCE degradationPrefer = DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;

  public VideoEncoderConfiguration() {
    this(VD_640x360, FRAME_RATE.FRAME_RATE_FPS_15, 0, ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
  }

  public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
      ORIENTATION_MODE orientationMode) {
    this.dimensions = dimensions;
    this.frameRate = frameRate.getValue();
    this.bitrate = bitrate;
    this.orientationMode = orientationMode;
  }
}
