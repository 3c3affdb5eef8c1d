// Stand-in for the Agora RTC SDK (not served): one channel of a cross-channel media relay.
package io.agora.rtc2.video;

public class ChannelMediaInfo {
  public String channelName;
  public String token;
  public int uid;

  public ChannelMediaInfo(String channelName, String token, int uid) {
    this.channelName = channelName;
    this.token = token;
    this.uid = uid;
  }
}
