// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk, not served): the constants the app passes.
package io.agora.rtc2;

public class Constants {
  public static final int CLIENT_ROLE_BROADCASTER = 1;
  public static final int CLIENT_ROLE_AUDIENCE = 2;
  public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
  public static final int AUDIO_ROUTE_SPEAKERPHONE = 3;

  public enum VideoSourceType {
    VIDEO_SOURCE_CAMERA_PRIMARY, VIDEO_SOURCE_REMOTE
  }

  public enum VideoStreamType {
    VIDEO_STREAM_HIGH, VIDEO_STREAM_LOW
  }
}
