// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk, not served). Real-time video needs a device and
// Agora's media servers; this engine keeps the settings the app makes and answers joinChannel/leaveChannel
// with the matching callbacks on the main looper, so the app's own flow runs. No media is sent or received.
// Agora's media server is the table of broadcasters each channel has (an engine that joins as broadcaster, or
// remoteBroadcaster() for a host on another phone): an audience that joins a channel hears that each of its
// broadcasters joined and that their video started (onUserJoined, onFirstRemoteVideoFrame).
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.video.AgoraVideoFrame;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public class RtcEngine {
  private static RtcEngine instance;
  private static final java.util.Map<String, java.util.Set<Integer>> broadcasters = new java.util.HashMap<>();

  private final IRtcEngineEventHandler handler;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final long startMillis = System.currentTimeMillis();
  private String channel;
  private int uid;
  private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
  private boolean speakerphone = true;
  private boolean localAudioMuted;
  private boolean remoteAudioMuted;
  private VideoEncoderConfiguration encoderConfiguration;
  private VideoCanvas localCanvas;

  protected RtcEngine(IRtcEngineEventHandler handler) {
    this.handler = handler;
  }

  public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
      throws Exception {
    if (appId == null) {
      throw new Exception("RtcEngine.create: app id is null");
    }
    instance = new RtcEngine(handler);
    return instance;
  }

  public static synchronized void destroy() {
    instance = null;
  }

  public int setChannelProfile(int profile) {
    return 0;
  }

  public int setClientRole(int role) {
    clientRole = role;
    return 0;
  }

  public int enableVideo() {
    return 0;
  }

  public int enableAudio() {
    return 0;
  }

  public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
    return 0;
  }

  public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
    encoderConfiguration = config;
    return 0;
  }

  public VideoEncoderConfiguration getVideoEncoderConfiguration() {
    return encoderConfiguration;
  }

  public int setExternalVideoSource(boolean enable, boolean useTexture, int sourceType) {
    return 0;
  }

  public int setupLocalVideo(VideoCanvas canvas) {
    localCanvas = canvas;
    return 0;
  }

  public int setupRemoteVideo(VideoCanvas canvas) {
    return 0;
  }

  public int startPreview() {
    return 0;
  }

  public int stopPreview() {
    return 0;
  }

  public int switchCamera() {
    return 0;
  }

  public int joinChannel(String token, final String channelName, final int uid, ChannelMediaOptions options) {
    if (channelName == null || channelName.isEmpty()) {
      return -2;
    }
    this.channel = channelName;
    this.uid = uid;
    if (options != null && options.clientRoleType != null) {
      clientRole = options.clientRoleType;
    }
    final java.util.List<Integer> hosts = new java.util.ArrayList<>(broadcastersOf(channelName));
    if (clientRole == Constants.CLIENT_ROLE_BROADCASTER) {
      remoteBroadcaster(channelName, uid);
    }
    mainHandler.post(() -> {
      if (handler != null) {
        handler.onJoinChannelSuccess(channelName, uid, 0);
        for (int host : hosts) {
          if (host == uid) continue;
          handler.onUserJoined(host, 0);
          handler.onFirstRemoteVideoFrame(host, 720, 1280, 0);
        }
      }
    });
    return 0;
  }

  /** A broadcaster (uid) streams on channelName from another phone (or stops, with remoteBroadcasterLeft). */
  public static synchronized void remoteBroadcaster(String channelName, int uid) {
    broadcasters.computeIfAbsent(channelName, k -> new java.util.LinkedHashSet<>()).add(uid);
  }

  public static synchronized void remoteBroadcasterLeft(String channelName, int uid) {
    java.util.Set<Integer> hosts = broadcasters.get(channelName);
    if (hosts != null) hosts.remove(uid);
  }

  public static synchronized java.util.Set<Integer> broadcastersOf(String channelName) {
    java.util.Set<Integer> hosts = broadcasters.get(channelName);
    return hosts == null ? java.util.Collections.emptySet() : hosts;
  }

  public int leaveChannel() {
    if (channel == null) {
      return 0;
    }
    if (clientRole == Constants.CLIENT_ROLE_BROADCASTER) {
      remoteBroadcasterLeft(channel, uid);
    }
    channel = null;
    final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
    stats.totalDuration = (int) ((System.currentTimeMillis() - startMillis) / 1000);
    mainHandler.post(() -> {
      if (handler != null) {
        handler.onLeaveChannel(stats);
      }
    });
    return 0;
  }

  public int renewToken(String token) {
    return 0;
  }

  public int muteLocalAudioStream(boolean muted) {
    localAudioMuted = muted;
    return 0;
  }

  public int muteLocalVideoStream(boolean muted) {
    return 0;
  }

  public int muteAllRemoteAudioStreams(boolean muted) {
    remoteAudioMuted = muted;
    return 0;
  }

  public int muteRemoteAudioStream(int uid, boolean muted) {
    return 0;
  }

  public int setEnableSpeakerphone(boolean enabled) {
    speakerphone = enabled;
    return 0;
  }

  public boolean isSpeakerphoneEnabled() {
    return speakerphone;
  }

  public int adjustPlaybackSignalVolume(int volume) {
    return 0;
  }

  public int setLocalRenderTargetFps(Constants.VideoSourceType sourceType, int targetFps) {
    return 0;
  }

  public int setRemoteVideoStreamType(int uid, Constants.VideoStreamType streamType) {
    return 0;
  }

  public int getNetworkType() {
    return 1;
  }

  public long getCurrentMonotonicTimeInMs() {
    return android.os.SystemClock.elapsedRealtime();
  }

  public int pushExternalVideoFrameById(AgoraVideoFrame frame, int videoTrackId) {
    return 0;
  }

  public int pushExternalVideoFrame(AgoraVideoFrame frame) {
    return 0;
  }

  public int startOrUpdateChannelMediaRelay(ChannelMediaRelayConfiguration config) {
    return 0;
  }

  public int stopChannelMediaRelay() {
    return 0;
  }

  public String getChannel() {
    return channel;
  }

  public int getClientRole() {
    return clientRole;
  }

  public boolean isLocalAudioMuted() {
    return localAudioMuted;
  }

  public boolean isRemoteAudioMuted() {
    return remoteAudioMuted;
  }
}
