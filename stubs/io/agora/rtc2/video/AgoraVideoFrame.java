// Stand-in for the Agora RTC SDK (not served): an externally captured frame.
package io.agora.rtc2.video;

public class AgoraVideoFrame {
  public static final int FORMAT_RGBA = 4;
  public int format;
  public long timeStamp;
  public int stride;
  public int height;
  public int cropRight;
  public int rotation;
  public byte[] buf;
}
