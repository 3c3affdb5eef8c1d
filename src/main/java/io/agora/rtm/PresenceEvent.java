/*
 * Immutable record of one presence event. The constructor converts the integer event and channel
 * type codes into RtmConstants enums through getEnum, and stores the channel name, publisher,
 * state map, interval and snapshot details and timestamp. All fields are final and there are no
 * setters. getStateItems returns the stored HashMap itself, so changes made through it are seen by
 * every holder of the event.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.HashMap;

public class PresenceEvent {
  private final RtmConstants.RtmPresenceEventType eventType;
  private final RtmConstants.RtmChannelType channelType;
  private final String channelName;
  private final String publisher;
  private final HashMap<String, String> stateItems;
  private final IntervalInfo interval;
  private final SnapshotInfo snapshot;
  private final long timestamp;

  @CalledByNative
  public PresenceEvent(
      int eventType,
      int channelType,
      String channelName,
      String publisher,
      HashMap<String, String> stateItems,
      IntervalInfo interval,
      SnapshotInfo snapshot,
      long timestamp) {
    // Conversion happens once here, so the getters return enums and the raw integers are not kept.
    this.eventType = RtmConstants.RtmPresenceEventType.getEnum(eventType);
    this.channelType = RtmConstants.RtmChannelType.getEnum(channelType);
    this.channelName = channelName;
    this.publisher = publisher;
    this.stateItems = stateItems;
    this.interval = interval;
    this.snapshot = snapshot;
    this.timestamp = timestamp;
  }

  public String getChannelName() {
    return channelName;
  }

  public RtmConstants.RtmChannelType getChannelType() {
    return channelType;
  }

  public RtmConstants.RtmPresenceEventType getEventType() {
    return eventType;
  }

  public IntervalInfo getInterval() {
    return interval;
  }

  /**
   * Returns the field named publisher under the name getPublisherId.
   */
  public String getPublisherId() {
    return publisher;
  }

  public SnapshotInfo getSnapshot() {
    return snapshot;
  }

  public HashMap<String, String> getStateItems() {
    return stateItems;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return ("PresenceEvent {eventType: " + this.eventType
        + ", channelType: " + this.channelType
        + ", channelName: " + this.channelName
        + ", publisher: " + this.publisher
        + ", stateItems: " + this.stateItems
        + ", interval: " + this.interval
        + ", snapshot: " + this.snapshot
        + ", timestamp: " + this.timestamp
        + "}");
  }
}
