/*
 * Immutable pair of user-id lists, succeedUsers and failedUsers, kept exactly as passed to the
 * constructor without copying. The getters therefore return those same ArrayList objects, and
 * changes made through them also show up in toString.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.ArrayList;

public class SubscribeTopicResult {
  private final ArrayList<String> succeedUsers;
  private final ArrayList<String> failedUsers;

  @CalledByNative
  public SubscribeTopicResult(
      ArrayList<String> succeedUsers,
      ArrayList<String> failedUsers) {
    this.succeedUsers = succeedUsers;
    this.failedUsers = failedUsers;
  }

  public ArrayList<String> getFailedUsers() {
    return failedUsers;
  }

  public ArrayList<String> getSucceedUsers() {
    return succeedUsers;
  }

  @Override
  public String toString() {
    return ("SubscribeTopicResult {succeedUsers: " + this.succeedUsers
        + ", failedUsers: " + this.failedUsers
        + "}");
  }
}
