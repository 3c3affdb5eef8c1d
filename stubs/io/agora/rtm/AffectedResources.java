// Stand-in for the Agora RTM SDK (not served): the channels a token event concerns.
package io.agora.rtm;

import java.util.ArrayList;

public class AffectedResources {
  private final ArrayList<String> channels;

  public AffectedResources(ArrayList<String> channels) {
    this.channels = channels;
  }

  public ArrayList<String> getChannels() {
    return channels;
  }

  @Override
  public String toString() {
    return "AffectedResources {channels: " + channels + "}";
  }
}
