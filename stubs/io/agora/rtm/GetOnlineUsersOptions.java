// Stand-in for the Agora RTM SDK (not served): options of RtmPresence.getOnlineUsers.
package io.agora.rtm;

public class GetOnlineUsersOptions {
  private boolean includeUserId = true;
  private boolean includeState = false;
  private String page = "";

  public void setIncludeUserId(boolean includeUserId) {
    this.includeUserId = includeUserId;
  }

  public void setIncludeState(boolean includeState) {
    this.includeState = includeState;
  }

  public void setPage(String page) {
    this.page = page;
  }

  public boolean getIncludeUserId() {
    return includeUserId;
  }

  public boolean getIncludeState() {
    return includeState;
  }

  public String getPage() {
    return page;
  }
}
