/*
 * Carries two flags, recordTs and recordUserId, both false unless set through the two-argument
 * constructor or the setters; the getters read them back unchanged.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class MetadataOptions {
  private boolean recordTs;
  private boolean recordUserId;

  public MetadataOptions() {
    this.recordTs = false;
    this.recordUserId = false;
  }

  /**
   * Argument order is recordTs then recordUserId; both are boolean, so swapping them compiles and
   * silently sets the other flag.
   */
  public MetadataOptions(boolean recordTs, boolean recordUserId) {
    this.recordTs = recordTs;
    this.recordUserId = recordUserId;
  }

  @CalledByNative
  public boolean getRecordTs() {
    return recordTs;
  }

  @CalledByNative
  public boolean getRecordUserId() {
    return recordUserId;
  }

  public void setRecordTs(boolean recordTs) {
    this.recordTs = recordTs;
  }

  public void setRecordUserId(boolean recordUserId) {
    this.recordUserId = recordUserId;
  }

  @Override
  public String toString() {
    return ("MetadataOptions {recordTs: " + this.recordTs
        + ", recordUserId: " + this.recordUserId
        + "}");
  }
}
