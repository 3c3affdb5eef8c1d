// Stand-in for the Agora RTM SDK (not served): the SDK's enums with their wire values.
package io.agora.rtm;

public class RtmConstants {
  public enum RtmChannelType {
    NONE(0), MESSAGE(1), STREAM(2), USER(3);
    private final int value;
    RtmChannelType(int value) { this.value = value; }
    public static int getValue(RtmChannelType type) { return type.value; }
    public static RtmChannelType getEnum(int value) {
      for (RtmChannelType t : values()) if (t.value == value) return t;
      return NONE;
    }
  }

  public enum RtmMessageType {
    BINARY(0), STRING(1);
    private final int value;
    RtmMessageType(int value) { this.value = value; }
    public static int getValue(RtmMessageType type) { return type.value; }
    public static RtmMessageType getEnum(int value) {
      for (RtmMessageType t : values()) if (t.value == value) return t;
      return STRING;
    }
  }

  public enum RtmPresenceEventType {
    NONE(0), SNAPSHOT(1), INTERVAL(2), REMOTE_JOIN(3), REMOTE_LEAVE(4), REMOTE_TIMEOUT(5),
    REMOTE_STATE_CHANGED(6), ERROR_OUT_OF_SERVICE(7);
    private final int value;
    RtmPresenceEventType(int value) { this.value = value; }
    public static int getValue(RtmPresenceEventType type) { return type.value; }
    public static RtmPresenceEventType getEnum(int value) {
      for (RtmPresenceEventType t : values()) if (t.value == value) return t;
      return NONE;
    }
  }

  public enum RtmStorageType {
    NONE(0), USER(1), CHANNEL(2);
    private final int value;
    RtmStorageType(int value) { this.value = value; }
    public static int getValue(RtmStorageType type) { return type.value; }
    public static RtmStorageType getEnum(int value) {
      for (RtmStorageType t : values()) if (t.value == value) return t;
      return NONE;
    }
  }

  public enum RtmStorageEventType {
    NONE(0), SNAPSHOT(1), SET(2), UPDATE(3), REMOVE(4);
    private final int value;
    RtmStorageEventType(int value) { this.value = value; }
    public static int getValue(RtmStorageEventType type) { return type.value; }
    public static RtmStorageEventType getEnum(int value) {
      for (RtmStorageEventType t : values()) if (t.value == value) return t;
      return NONE;
    }
  }

  public enum RtmTokenEventType {
    NONE(0), WILL_EXPIRE(1);
    private final int value;
    RtmTokenEventType(int value) { this.value = value; }
    public static int getValue(RtmTokenEventType type) { return type.value; }
    public static RtmTokenEventType getEnum(int value) {
      for (RtmTokenEventType t : values()) if (t.value == value) return t;
      return NONE;
    }
  }

  public enum RtmTopicEventType {
    NONE(0), SNAPSHOT(1), REMOTE_JOIN(2), REMOTE_LEAVE(3);
    private final int value;
    RtmTopicEventType(int value) { this.value = value; }
    public static int getValue(RtmTopicEventType type) { return type.value; }
    public static RtmTopicEventType getEnum(int value) {
      for (RtmTopicEventType t : values()) if (t.value == value) return t;
      return NONE;
    }
  }

  public enum RtmAreaCode {
    CN(0x1), NA(0x2), EU(0x4), AS(0x8), JP(0x10), IN(0x20), GLOB(0xFFFFFFFF);
    private final int value;
    RtmAreaCode(int value) { this.value = value; }
    public static int getValue(RtmAreaCode code) { return code.value; }
  }

  public enum RtmProtocolType {
    TCP_UDP(0), TCP_ONLY(1);
    private final int value;
    RtmProtocolType(int value) { this.value = value; }
    public static int getValue(RtmProtocolType type) { return type.value; }
  }

  public enum RtmProxyType {
    NONE(0), HTTP(1), CLOUD_TCP(2);
    private final int value;
    RtmProxyType(int value) { this.value = value; }
    public static int getValue(RtmProxyType type) { return type.value; }
  }

  public enum RtmConnectionState {
    DISCONNECTED(1), CONNECTING(2), CONNECTED(3), RECONNECTING(4), FAILED(5);
    private final int value;
    RtmConnectionState(int value) { this.value = value; }
    public static int getValue(RtmConnectionState state) { return state.value; }
  }

  public enum RtmConnectionChangeReason {
    CONNECTING(0), JOIN_SUCCESS(1), INTERRUPTED(2), BANNED_BY_SERVER(3), JOIN_FAILED(4), LEAVE_CHANNEL(5);
    private final int value;
    RtmConnectionChangeReason(int value) { this.value = value; }
    public static int getValue(RtmConnectionChangeReason reason) { return reason.value; }
  }

  public enum RtmLinkState {
    IDLE(0), CONNECTING(1), CONNECTED(2), DISCONNECTED(3), SUSPENDED(4), FAILED(5);
    private final int value;
    RtmLinkState(int value) { this.value = value; }
    public static int getValue(RtmLinkState state) { return state.value; }
    public static RtmLinkState getEnum(int value) {
      for (RtmLinkState s : values()) if (s.value == value) return s;
      return IDLE;
    }
  }

  public enum RtmLinkStateChangeReason {
    UNKNOWN(0), LOGIN(1), LOGIN_SUCCESS(2), LOGIN_TIMEOUT(3), LOGIN_NOT_AUTHORIZED(4), LOGIN_REJECTED(5),
    RELOGIN(6), LOGOUT(7), AUTO_RECONNECT(8), RECONNECT_TIMEOUT(9), RECONNECT_SUCCESS(10), JOIN(11),
    JOIN_SUCCESS(12), JOIN_FAILED(13), REJOIN(14), LEAVE(15), INVALID_TOKEN(16), TOKEN_EXPIRED(17),
    INCONSISTENT_APP_ID(18), INVALID_CHANNEL_NAME(19), INVALID_USER_ID(20), NOT_INITIALIZED(21),
    RTM_SERVICE_NOT_CONNECTED(22), CHANNEL_INSTANCE_EXCEED_LIMITATION(23), OPERATION_RATE_EXCEED_LIMITATION(24),
    CHANNEL_IN_ERROR_STATE(25), PRESENCE_NOT_CONNECTED(26), SAME_UID_LOGIN(27), KICKED_OUT_BY_SERVER(28),
    KEEP_ALIVE_TIMEOUT(29), CONNECTION_ERROR(30), PRESENCE_NOT_READY(31), NETWORK_CHANGE(32),
    SERVICE_NOT_SUPPORTED(33), STREAM_CHANNEL_NOT_AVAILABLE(34), STORAGE_NOT_AVAILABLE(35), LOCK_NOT_AVAILABLE(36),
    LOGIN_TOO_FREQUENT(37);
    private final int value;
    RtmLinkStateChangeReason(int value) { this.value = value; }
    public static int getValue(RtmLinkStateChangeReason reason) { return reason.value; }
    public static RtmLinkStateChangeReason getEnum(int value) {
      for (RtmLinkStateChangeReason r : values()) if (r.value == value) return r;
      return UNKNOWN;
    }
  }

  public enum RtmErrorCode {
    OK(0), NOT_INITIALIZED(-10001), NOT_LOGIN(-10002), INVALID_APP_ID(-10003), INVALID_TOKEN(-10005),
    INVALID_USER_ID(-10006), INVALID_CHANNEL_NAME(-10016), NOT_CONNECTED(-10025),
    CHANNEL_NOT_SUBSCRIBED(-11002), CHANNEL_RECEIVER_OFFLINE(-11033), LOGIN_CANCELED(-10018),
    UNKNOWN(-1);
    private final int value;
    RtmErrorCode(int value) { this.value = value; }
    public static int getValue(RtmErrorCode code) { return code == null ? 0 : code.value; }
    public static RtmErrorCode getEnum(int value) {
      for (RtmErrorCode c : values()) if (c.value == value) return c;
      return UNKNOWN;
    }
  }
}
