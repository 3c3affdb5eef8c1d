// Stand-in for the Agora RTM SDK (not served): a channel name with its type.
package io.agora.rtm;

public class ChannelInfo {
  private final String channelName;
  private final RtmConstants.RtmChannelType channelType;

  public ChannelInfo(String channelName, RtmConstants.RtmChannelType channelType) {
    this.channelName = channelName;
    this.channelType = channelType;
  }

  public String getChannelName() {
    return channelName;
  }

  public RtmConstants.RtmChannelType getChannelType() {
    return channelType;
  }
}
