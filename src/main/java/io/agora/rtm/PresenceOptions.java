/*
 * Holds query flags and a page string: includeUserId defaults to true, includeState to false and
 * page to an empty string. The constructors differ only in whether page is given, and the setters
 * change each field after construction.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class PresenceOptions {
  private boolean includeUserId;
  private boolean includeState;
  private String page;

  public PresenceOptions() {
   this.includeUserId = true;
   this.includeState = false;
   this.page = "";
  }

  public PresenceOptions(boolean includeUserId, boolean includeState) {
    this.includeUserId = includeUserId;
    this.includeState = includeState;
    this.page = "";
  }

  /**
   * page is stored as given, so passing null leaves getPage returning null rather than the empty
   * string the other constructors use.
   */
  public PresenceOptions(
      boolean includeUserId,
      boolean includeState,
      String page) {
    this.includeUserId = includeUserId;
    this.includeState = includeState;
    this.page = page;
  }

  @CalledByNative
  public boolean getIncludeState() {
    return includeState;
  }

  @CalledByNative
  public boolean getIncludeUserId() {
    return includeUserId;
  }

  @CalledByNative
  public String getPage() {
    return page;
  }

  public void setIncludeState(boolean includeState) {
    this.includeState = includeState;
  }

  public void setIncludeUserId(boolean includeUserId) {
    this.includeUserId = includeUserId;
  }

  public void setPage(String page) {
    this.page = page;
  }

  @Override
  public String toString() {
    return ("PresenceOptions {includeUserId: " + this.includeUserId
        + ", includeState: " + this.includeState
        + ", page: " + this.page
        + "}");
  }
}
