// Stand-in for the Agora RTM SDK (not served): one user's presence state.
package io.agora.rtm;

import java.util.HashMap;

public class UserState {
  private final String userId;
  private final HashMap<String, String> states;

  public UserState(String userId, HashMap<String, String> states) {
    this.userId = userId;
    this.states = states;
  }

  public String getUserId() {
    return userId;
  }

  public HashMap<String, String> getStates() {
    return states;
  }
}
