// Stand-in for the Agora RTC SDK (not served): options of joinChannel.
package io.agora.rtc2;

public class ChannelMediaOptions {
  public Integer clientRoleType;
  public Integer channelProfile;
  public Boolean publishCameraTrack;
  public Boolean publishCustomVideoTrack;
  public Boolean publishMicrophoneTrack;
  public Boolean autoSubscribeAudio;
  public Boolean autoSubscribeVideo;
}
