/*
 * Holds publish settings: a channel type enum, a custom type string and a storeInHistory flag.
 * Defaults are MESSAGE, an empty custom type and false. getChannelType returns the enum as a long
 * through RtmChannelType.getValue, while toString prints the enum itself.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class PublishOptions {
  private RtmConstants.RtmChannelType channelType;
  private String customType;
  private boolean storeInHistory;

  public PublishOptions() {
    this.customType = "";
    this.storeInHistory = false;
    this.channelType = RtmConstants.RtmChannelType.MESSAGE;
    this.storeInHistory = false;
  }

  public PublishOptions(
      RtmConstants.RtmChannelType channelType,
      String customType,
      boolean storeInHistory) {
    this.channelType = channelType;
    this.customType = customType;
    this.storeInHistory = storeInHistory;
  }

  /**
   * Converts on each call rather than storing a number, so a later setChannelType shows up at
   * once.
   */
  @CalledByNative
  public long getChannelType() {
    return RtmConstants.RtmChannelType.getValue(channelType);
  }

  @CalledByNative
  public String getCustomType() {
    return customType;
  }

  @CalledByNative
  public boolean getStoreInHistory() {
    return storeInHistory;
  }

  public void setChannelType(RtmConstants.RtmChannelType channelType) {
    this.channelType = channelType;
  }

  public void setCustomType(String customType) {
    this.customType = customType;
  }

  public void setStoreInHistory(boolean storeInHistory) {
    this.storeInHistory = storeInHistory;
  }

  @Override
  public String toString() {
    return ("PublishOptions {channelType: " + this.channelType
        + ", customType: " + this.customType
        + ", storeInHistory: " + this.storeInHistory
        + "}");
  }
}
