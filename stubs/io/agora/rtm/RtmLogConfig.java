// Stand-in for the Agora RTM SDK (not served): part of RtmConfig, with the SDK defaults.
package io.agora.rtm;

public class RtmLogConfig {
  public RtmLogConfig() {
  }

  @Override
  public String toString() {
    return "RtmLogConfig {}";
  }
}
