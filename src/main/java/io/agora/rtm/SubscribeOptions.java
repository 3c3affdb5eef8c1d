/*
 * Holds five subscription flags: withMessage, withPresence, withMetadata, withLock and beQuiet.
 * The no-argument constructor turns on message and presence only. The five-argument constructor
 * and the setters set each flag, and each getter returns its flag unchanged.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class SubscribeOptions {
  private boolean withMessage;
  private boolean withPresence;
  private boolean withMetadata;
  private boolean withLock;
  private boolean beQuiet;

  public SubscribeOptions() {
    this.withMessage = true;
    this.withPresence = true;
    this.withMetadata = false;
    this.withLock = false;
    this.beQuiet = false;
  }

  /**
   * All five parameters are boolean, so their order (message, presence, metadata, lock, quiet) is
   * the only guard against mixing them up; for example, true, false, false, true, false enables
   * messages and locks but not presence.
   */
  public SubscribeOptions(
      boolean withMessage,
      boolean withPresence,
      boolean withMetadata,
      boolean withLock,
      boolean beQuiet) {
    this.withMessage = withMessage;
    this.withPresence = withPresence;
    this.withMetadata = withMetadata;
    this.withLock = withLock;
    this.beQuiet = beQuiet;
  }

  @CalledByNative
  public boolean getWithLock() {
    return withLock;
  }

  @CalledByNative
  public boolean getWithMessage() {
    return withMessage;
  }

  @CalledByNative
  public boolean getWithMetadata() {
    return withMetadata;
  }

  @CalledByNative
  public boolean getWithPresence() {
    return withPresence;
  }

  /**
   * Named isBeQuiet rather than using the get prefix of the other four getters.
   */
  @CalledByNative
  public boolean isBeQuiet() {
    return beQuiet;
  }

  public void setBeQuiet(boolean beQuiet) {
    this.beQuiet = beQuiet;
  }

  public void setWithLock(boolean withLock) {
    this.withLock = withLock;
  }

  public void setWithMessage(boolean withMessage) {
    this.withMessage = withMessage;
  }

  public void setWithMetadata(boolean withMetadata) {
    this.withMetadata = withMetadata;
  }

  public void setWithPresence(boolean withPresence) {
    this.withPresence = withPresence;
  }

  @Override
  public String toString() {
    return ("SubscribeOptions {withMessage: " + this.withMessage
        + ", withPresence: " + this.withPresence
        + ", withMetadata: " + this.withMetadata
        + ", withLock: " + this.withLock
        + ", beQuiet: " + this.beQuiet
        + "}");
  }
}
