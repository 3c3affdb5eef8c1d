/*
 * Describes a proxy: type, server, port, and optional account and password. The no-argument
 * constructor gives type NONE, empty strings and port 0, and the three-argument one sets an empty
 * account and password. getProxyType turns the enum into an int through RtmProxyType.getValue on
 * each call.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class RtmProxyConfig {
  private RtmConstants.RtmProxyType proxyType;
  private String server;
  private int port;
  private String account;
  private String password;

  public RtmProxyConfig() {
    this.server = "";
    this.account = "";
    this.password = "";
    this.proxyType = RtmConstants.RtmProxyType.NONE;
    this.port = 0;
  }

  public RtmProxyConfig(
      RtmConstants.RtmProxyType proxyType,
      String server,
      int port,
      String account,
      String password) {
    this.proxyType = proxyType;
    this.server = server;
    this.port = port;
    this.account = account;
    this.password = password;
  }

  /**
   * Used when the proxy needs no credentials; account and password become empty strings rather
   * than null.
   */
  public RtmProxyConfig(
      RtmConstants.RtmProxyType proxyType,
      String server,
      int port)
  {
    this.account = "";
    this.password = "";
    this.proxyType = proxyType;
    this.server = server;
    this.port = port;
  }

  @CalledByNative
  public String getAccount() {
    return account;
  }

  @CalledByNative
  public String getPassword() {
    return password;
  }

  @CalledByNative
  public int getPort() {
    return port;
  }

  @CalledByNative
  public int getProxyType() {
    // No number is stored; the int is recomputed from the current enum on each call.
    return RtmConstants.RtmProxyType.getValue(proxyType);
  }

  @CalledByNative
  public String getServer() {
    return server;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setProxyType(RtmConstants.RtmProxyType proxyType) {
    this.proxyType = proxyType;
  }

  public void setServer(String server) {
    this.server = server;
  }

  /**
   * Lists all five fields, account and password included.
   */
  @Override
  public String toString() {
    return ("RtmProxyConfig {proxyType: " + this.proxyType
        + ", server: " + this.server
        + ", port: " + this.port
        + ", account: " + this.account
        + ", password: " + this.password
        + "}");
  }
}
