// Stand-in for the Agora RTC SDK (not served): engine callbacks; the stand-in engine raises the
// channel callbacks (join, leave, token) for the local user only, as there is no media server here.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
  public static class RtcStats {
    public int totalDuration;
    public int users;
    public int txPacketLossRate;
    public int rxPacketLossRate;
    public int lastmileDelay;
    public double cpuTotalUsage;
  }

  public static class AudioVolumeInfo {
    public int uid;
    public int volume;
    public int vad;
  }

  public void onError(int err) {
  }

  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
  }

  public void onLeaveChannel(RtcStats stats) {
  }

  public void onUserJoined(int uid, int elapsed) {
  }

  public void onUserOffline(int uid, int reason) {
  }

  public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
  }

  public void onAudioRouteChanged(int routing) {
  }

  public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
  }

  public void onLocalAudioStateChanged(int state, int error) {
  }

  public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
  }

  public void onRtcStats(RtcStats stats) {
  }

  public void onTokenPrivilegeWillExpire(String token) {
  }

  public void onChannelMediaRelayStateChanged(int state, int code) {
  }
}
