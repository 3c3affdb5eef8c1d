// Stand-in for the Agora RTM SDK (not served): the users subscribed to a channel.
package io.agora.rtm;

import java.util.ArrayList;

public class GetOnlineUsersResult {
  private final ArrayList<UserState> userStateList;
  private final int totalOccupancy;
  private final String nextPage;

  public GetOnlineUsersResult(ArrayList<UserState> userStateList, String nextPage) {
    this.userStateList = userStateList;
    this.totalOccupancy = userStateList.size();
    this.nextPage = nextPage;
  }

  public ArrayList<UserState> getUserStateList() {
    return userStateList;
  }

  public int getTotalOccupancy() {
    return totalOccupancy;
  }

  public String getNextPage() {
    return nextPage;
  }
}
