// Stand-in for the Agora RTM SDK (not served): the payload of a received message.
package io.agora.rtm;

public class RtmMessage {
  private final Object data;
  private final RtmConstants.RtmMessageType type;

  public RtmMessage(Object data) {
    this.data = data;
    this.type = data instanceof byte[] ? RtmConstants.RtmMessageType.BINARY : RtmConstants.RtmMessageType.STRING;
  }

  public Object getData() {
    return data;
  }

  public RtmConstants.RtmMessageType getType() {
    return type;
  }

  @Override
  public String toString() {
    return String.valueOf(data);
  }
}
