// Stand-in for the Agora RTM SDK (not served): a message delivered to a subscriber.
package io.agora.rtm;

public class MessageEvent {
  private final RtmConstants.RtmChannelType channelType;
  private final String channelName;
  private final String channelTopic;
  private final RtmMessage message;
  private final String publisherId;
  private final String customType;
  private final long timestamp;

  public MessageEvent(RtmConstants.RtmChannelType channelType, String channelName, String channelTopic,
      RtmMessage message, String publisherId, String customType, long timestamp) {
    this.channelType = channelType;
    this.channelName = channelName;
    this.channelTopic = channelTopic;
    this.message = message;
    this.publisherId = publisherId;
    this.customType = customType;
    this.timestamp = timestamp;
  }

  public RtmConstants.RtmChannelType getChannelType() {
    return channelType;
  }

  public String getChannelName() {
    return channelName;
  }

  public String getChannelTopic() {
    return channelTopic;
  }

  public RtmMessage getMessage() {
    return message;
  }

  public RtmConstants.RtmMessageType getMessageType() {
    return message.getType();
  }

  public String getPublisherId() {
    return publisherId;
  }

  public String getCustomType() {
    return customType;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return "MessageEvent {channelType: " + channelType + ", channelName: " + channelName
        + ", publisher: " + publisherId + ", message: " + message + "}";
  }
}
