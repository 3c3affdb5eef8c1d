// Stand-in for the Agora RTM SDK (not served): a change of the client's link state.
package io.agora.rtm;

import java.util.ArrayList;

public class LinkStateEvent {
  private final RtmConstants.RtmLinkState currentState;
  private final RtmConstants.RtmLinkState previousState;
  private final String operation;
  private final RtmConstants.RtmLinkStateChangeReason reasonCode;
  private final String reason;
  private final long timestamp;

  public LinkStateEvent(RtmConstants.RtmLinkState currentState, RtmConstants.RtmLinkState previousState,
      String operation, RtmConstants.RtmLinkStateChangeReason reasonCode, String reason) {
    this.currentState = currentState;
    this.previousState = previousState;
    this.operation = operation;
    this.reasonCode = reasonCode;
    this.reason = reason;
    this.timestamp = System.currentTimeMillis();
  }

  public RtmConstants.RtmLinkState getCurrentState() {
    return currentState;
  }

  public RtmConstants.RtmLinkState getPreviousState() {
    return previousState;
  }

  public String getOperation() {
    return operation;
  }

  public RtmConstants.RtmLinkStateChangeReason getReasonCode() {
    return reasonCode;
  }

  public String getReason() {
    return reason;
  }

  public ArrayList<String> getAffectedChannels() {
    return new ArrayList<>();
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return "LinkStateEvent {currentState: " + currentState + ", previousState: " + previousState
        + ", operation: " + operation + ", reasonCode: " + reasonCode + "}";
  }
}
