package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.EnumSet;
import java.util.Iterator;

public class RtmConfig {

  /**
   * The RtmConfig used for configuring the RtmClient.
   *
   * @param appId              The appId used by the client.
   * @param userId             The user id used for login.
   * @param eventListener      RTM event listener {@link RtmEventListener}
   * @param areaCode           The area code is used to set your region, default is GLOB.
   * @param protocolType       The Rtm protocol type {@link RtmConstants.RtmProtocolType}, default
   *                           is TCP_UDP.
   * @param presenceTimeout    Presence timeout parameter, default is 300.
   * @param heartbeatInterval  Heartbeat interval parameter, default is 5.
   * @param reconnectTimeout   Reconnection timeout parameter, default is 0.
   * @param useStringUserId    Set this parameter to true indicates enabling the new string user_id
   *                           description, and to false indicates enabling the old uid
   *                           description, default is true.
   * @param multipath          Whether to enable multipath, default is false.
   * @param ispPolicyEnabled   Whether to enable ISP policy. This option is used to enable or
   *                           disable ISP policy. Default is false.
   * @param logConfig          The RTM log configuration
   * @param proxyConfig        The RTM proxy configuration
   * @param encryptionConfig   The encryption configuration
   * @param privateConfig      Some private configuration.
   */
  private RtmConfig(
      String appId,
      String userId,
      RtmEventListener eventListener,
      EnumSet<RtmConstants.RtmAreaCode> areaCode,
      RtmConstants.RtmProtocolType protocolType,
      int presenceTimeout,
      int heartbeatInterval,
      int reconnectTimeout,
      boolean useStringUserId,
      boolean multipath,
      boolean ispPolicyEnabled,
      RtmLogConfig logConfig,
      RtmProxyConfig proxyConfig,
      RtmEncryptionConfig encryptionConfig,
      RtmPrivateConfig privateConfig) {
    this.appId = appId;
    this.userId = userId;
    this.eventListener = eventListener;
    this.areaCode = areaCode;
    this.protocolType = protocolType;
    this.presenceTimeout = presenceTimeout;
    this.heartbeatInterval = heartbeatInterval;
    this.reconnectTimeout = reconnectTimeout;
    this.useStringUserId = useStringUserId;
    this.multipath = multipath;
    this.ispPolicyEnabled = ispPolicyEnabled;
    this.logConfig = logConfig;
    this.proxyConfig = proxyConfig;
    this.encryptionConfig = encryptionConfig;
    this.privateConfig = privateConfig;
  }

  public static class Builder {
    public Builder(String appId, String userId) {
      this.appId = appId;
      this.userId = userId;
    }

    /**
    * Sets the area code. By default, GLOB will be used.
    *
    * @param areaCode  The area code.
    * @return This builder.
    */
    public Builder areaCode(EnumSet<RtmConstants.RtmAreaCode> areaCode) {
      this.areaCode = areaCode;
      return this;
    }

    /**
     * Instantiates a configuration instance used for initializing the
     * RTM client.
     *
     * @return The RtmConfig instance.
     */
    public RtmConfig build() {
      return new RtmConfig(
          this.appId,
          this.userId,
          this.eventListener,
          this.areaCode,
          this.protocolType,
          this.presenceTimeout,
          this.heartbeatInterval,
          this.reconnectTimeout,
          this.useStringUserId,
          this.multipath,
          this.ispPolicyEnabled,
          this.logConfig,
          this.proxyConfig,
          this.encryptionConfig,
          this.privateConfig);
    }

    /**
     * Sets the encryption configuration.
     *
     * @param encryptionConfig  The encryption configuration setting.
     * @return This builder.
     */
    public Builder encryptionConfig(RtmEncryptionConfig encryptionConfig) {
      this.encryptionConfig = encryptionConfig;
      return this;
    }

    /**
     * Sets the RTM event listener.
     *
     * @param eventListener  The RTM event listener {@link RtmEventListener}.
     * @return               This builder.
     */
    public Builder eventListener(RtmEventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }

    /**
     * Sets the heartbeat interval.
     *
     * @param heartbeatInterval  The heartbeat interval.
     * @return                   This builder.
     */
    public Builder heartbeatInterval(int heartbeatInterval) {
      this.heartbeatInterval = heartbeatInterval;
      return this;
    }

    /**
     * Sets the ISP policy enabled.
     * This option is used to enable or disable ISP policy.
     *
     * @param ispPolicyEnabled  The ISP policy is enabled or not.
     * @return                  This builder.
     */
    public Builder ispPolicyEnabled(boolean ispPolicyEnabled) {
      this.ispPolicyEnabled = ispPolicyEnabled;
      return this;
    }

    /**
     * Sets the log configuration.
     *
     * @param logConfig  The logging configuration setting.
     * @return           This builder.
     */
    public Builder logConfig(RtmLogConfig logConfig) {
      this.logConfig = logConfig;
      return this;
    }

    /**
     * Sets whether to enable multipath.
     *
     * @param multipath  Enables multipath.
     * @return           This builder.
     */
    public Builder multipath(boolean multipath) {
      this.multipath = multipath;
      return this;
    }

    /**
     * Sets the presence timeout.
     *
     * @param presenceTimeout  The timeout for presence confirmation.
     * @return             This builder.
     */
    public Builder presenceTimeout(int presenceTimeout) {
      this.presenceTimeout = presenceTimeout;
      return this;
    }

    /**
     * Sets the private configuration.
     *
     * @param privateConfig  Some private configuration.
     * @return               This builder.
     */
    public Builder privateConfig(RtmPrivateConfig privateConfig) {
      this.privateConfig = privateConfig;
      return this;
    }

    /**
     * Sets the protocol type configuration.
     *
     * @param protocolType  The protocol type configuration setting.
     * @return This builder.
     */
    public Builder protocolType(RtmConstants.RtmProtocolType protocolType) {
      this.protocolType = protocolType;
      return this;
    }

    /**
     * Sets the proxy configuration.
     *
     * @param proxyConfig  The proxy configuration setting.
     * @return This builder.
     */
    public Builder proxyConfig(RtmProxyConfig proxyConfig) {
      this.proxyConfig = proxyConfig;
      return this;
    }

    /**
     * Sets the reconnection timeout.
     *
     * @param reconnectTimeout  The timeout of reconnection.
     * @return           This builder.
     */
    public Builder reconnectTimeout(int reconnectTimeout) {
      this.reconnectTimeout = reconnectTimeout;
      return this;
    }

    /**
     * Sets whether enables the user_id with string description.
     *
     * @param useStringUserId  Enables the string user_id description.
     * @return                 This builder.
     */
    public Builder useStringUserId(boolean useStringUserId) {
      this.useStringUserId = useStringUserId;
      return this;
    }

    private final String appId;
    private final String userId;
    private RtmEventListener eventListener;
    private EnumSet<RtmConstants.RtmAreaCode> areaCode = EnumSet.of(RtmConstants.RtmAreaCode.GLOB);
    private RtmConstants.RtmProtocolType protocolType = RtmConstants.RtmProtocolType.TCP_UDP;
    private int presenceTimeout = 300;
    private int heartbeatInterval = 5;
    private int reconnectTimeout = 0;
    private boolean useStringUserId = true;
    private boolean multipath = false;
    private boolean ispPolicyEnabled = false;
    private RtmLogConfig logConfig = new RtmLogConfig();
    private RtmProxyConfig proxyConfig = new RtmProxyConfig();
    private RtmEncryptionConfig encryptionConfig = new RtmEncryptionConfig();
    private RtmPrivateConfig privateConfig = new RtmPrivateConfig();
  }

  @CalledByNative
  public String getAppId() {
    return appId;
  }

  @CalledByNative
  public int getAreaCode() {
    // Combines the selected area codes into one bit mask.
    int areacode = 0;
    Iterator<RtmConstants.RtmAreaCode> iterator = areaCode.iterator();
    while (iterator.hasNext()) {
      areacode |= RtmConstants.RtmAreaCode.getValue(iterator.next());
    }
    return areacode;
  }

  @CalledByNative
  public RtmEncryptionConfig getEncryptionConfig() {
    return encryptionConfig;
  }

  public RtmEventListener getEventListener() {
    return eventListener;
  }

  @CalledByNative
  public int getHeartbeatInterval() {
    return heartbeatInterval;
  }

  @CalledByNative
  public RtmLogConfig getLogConfig() {
    return logConfig;
  }

  @CalledByNative
  public int getPresenceTimeout() {
    return presenceTimeout;
  }

  @CalledByNative
  public RtmPrivateConfig getPrivateConfig() {
    return privateConfig;
  }

  @CalledByNative
  public int getProtocolType() {
    return RtmConstants.RtmProtocolType.getValue(protocolType);
  }

  @CalledByNative
  public RtmProxyConfig getProxyConfig() {
    return proxyConfig;
  }

  @CalledByNative
  public int getReconnectTimeout() {
    return reconnectTimeout;
  }

  @CalledByNative
  public String getUserId() {
    return userId;
  }

  @CalledByNative
  public boolean isIspPolicyEnabled() {
    return ispPolicyEnabled;
  }

  @CalledByNative
  public boolean isMultipath() {
    return multipath;
  }

  @CalledByNative
  public boolean isUseStringUserId() {
    return useStringUserId;
  }

  @Override
  public String toString() {
    return ("RtmConfig {appId: " + this.appId
        + ", userId: " + this.userId
        + ", areaCode: " + this.areaCode
        + ", protocolType" + this.protocolType
        + ", presenceTimeout: " + this.presenceTimeout
        + ", heartbeatInterval: " + this.heartbeatInterval
        + ", reconnectTimeout: " + this.reconnectTimeout
        + ", useStringUserId: " + this.useStringUserId
        + ", multipath: " + this.multipath
        + ", ispPolicyEnabled: " + this.ispPolicyEnabled
        + ", logConfig: " + this.logConfig
        + ", proxyConfig: " + this.proxyConfig
        + ", encryptionConfig: " + this.encryptionConfig
        + ", privateConfig" + this.privateConfig
        + "}");
  }

  private final String appId;
  private final String userId;
  private final EnumSet<RtmConstants.RtmAreaCode> areaCode;
  private final RtmEventListener eventListener;
  private final RtmConstants.RtmProtocolType protocolType;
  private final int presenceTimeout;
  private final int heartbeatInterval;
  private final int reconnectTimeout;
  private final boolean useStringUserId;
  private final boolean multipath;
  private final boolean ispPolicyEnabled;
  private final RtmProxyConfig proxyConfig;
  private final RtmLogConfig logConfig;
  private final RtmEncryptionConfig encryptionConfig;
  private final RtmPrivateConfig privateConfig;
}
