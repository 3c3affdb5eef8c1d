// Stand-in for the Agora RTM SDK (not served): presence queries, answered from the in-process channel table.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;

public class RtmPresence {
  RtmPresence() {
  }

  public void getOnlineUsers(String channelName, RtmConstants.RtmChannelType channelType,
      GetOnlineUsersOptions options, ResultCallback<? super GetOnlineUsersResult> resultCallback) {
    ArrayList<UserState> states = new ArrayList<>();
    for (String userId : RtmClient.subscribersOf(channelName)) {
      states.add(new UserState(userId, new HashMap<>()));
    }
    RtmClient.deliver(resultCallback, new GetOnlineUsersResult(states, ""), null);
  }
}
