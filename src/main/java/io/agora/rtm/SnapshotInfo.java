/*
 * Wraps a list of UserState entries copied from the given array into a new ArrayList, which
 * getUserStateList returns directly.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.ArrayList;
import java.util.Arrays;

public class SnapshotInfo {
  private final ArrayList<UserState> userStateList;

  @CalledByNative
  public SnapshotInfo(
      UserState[] userStateList) {
    // A null array throws NullPointerException here.
    this.userStateList = new ArrayList<UserState>(Arrays.asList(userStateList));
  }

  public ArrayList<UserState> getUserStateList() {
    return userStateList;
  }

  @Override
  public String toString() {
    return "SnapshotInfo {userStateList: " + this.userStateList + "}";
  }
}
