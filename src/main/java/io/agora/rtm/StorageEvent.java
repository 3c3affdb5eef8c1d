/*
 * Immutable record of one storage event. The constructor converts integer channel, storage and
 * event type codes into RtmConstants enums through getEnum, and keeps the target string, Metadata
 * payload and timestamp. There are no setters, but the Metadata returned by getData is itself
 * mutable, so changes made through it are shared.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class StorageEvent {
  private final RtmConstants.RtmChannelType channelType;
  private final RtmConstants.RtmStorageType storageType;
  private final RtmConstants.RtmStorageEventType eventType;
  private final String target;
  private final Metadata data;
  private final long timestamp;

  @CalledByNative
  public StorageEvent(
      int channelType,
      int storageType,
      int eventType,
      String target,
      Metadata data,
      long timestamp) {
    // The three conversions run once at construction; the getters return the enums and the raw
    // integers are not kept.
    this.channelType = RtmConstants.RtmChannelType.getEnum(channelType);
    this.storageType = RtmConstants.RtmStorageType.getEnum(storageType);
    this.eventType = RtmConstants.RtmStorageEventType.getEnum(eventType);
    this.target = target;
    this.data = data;
    this.timestamp = timestamp;
  }

  public RtmConstants.RtmChannelType getChannelType() {
    return channelType;
  }

  public Metadata getData() {
    return data;
  }

  public RtmConstants.RtmStorageEventType getEventType() {
    return eventType;
  }

  public RtmConstants.RtmStorageType getStorageType() {
    return storageType;
  }

  public String getTarget() {
    return target;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return ("StorageEvent {channelType: " + this.channelType
        + ", storageType: " + this.storageType
        + ", eventType: " + this.eventType
        + ", target: " + this.target
        + ", data: " + this.data
        + ", timestamp: " + this.timestamp
        + "}");
  }
}
