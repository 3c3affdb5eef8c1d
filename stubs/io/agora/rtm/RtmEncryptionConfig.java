// Stand-in for the Agora RTM SDK (not served): part of RtmConfig, with the SDK defaults.
package io.agora.rtm;

public class RtmEncryptionConfig {
  public RtmEncryptionConfig() {
  }

  @Override
  public String toString() {
    return "RtmEncryptionConfig {}";
  }
}
