/*
 * Callback interface in which every method has an empty default body, so an implementation
 * overrides only the events it handles; onConnectionStateChanged is deprecated.
 */
package io.agora.rtm;

import org.json.JSONException;

public interface RtmEventListener {
  @Deprecated
  default void onConnectionStateChanged(
      String channelName,
      RtmConstants.RtmConnectionState state,
      RtmConstants.RtmConnectionChangeReason reason) {
  }

  default void onTokenPrivilegeWillExpire(String channelName) {
  }

  default void onMessageEvent(MessageEvent event) {
  }

  /**
   * Only this callback declares JSONException, so an override may parse event data with org.json
   * without catching it.
   */
  default void onPresenceEvent(PresenceEvent event) throws JSONException {
  }

  default void onTopicEvent(TopicEvent event) {
  }

  default void onLockEvent(LockEvent event) {
  }

  default void onStorageEvent(StorageEvent event) {
  }

  default void onTokenEvent(TokenEvent event) {
  }

  default void onLinkStateEvent(LinkStateEvent event) {
  }
}
