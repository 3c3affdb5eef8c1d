// Stand-in for the Agora RTM SDK (not served): error of a failed RTM call.
package io.agora.rtm;

public class ErrorInfo {
  private final RtmConstants.RtmErrorCode errorCode;
  private final String errorReason;
  private final String operation;

  public ErrorInfo(int errorCode, String errorReason, String operation) {
    this.errorCode = RtmConstants.RtmErrorCode.getEnum(errorCode);
    this.errorReason = errorReason;
    this.operation = operation;
  }

  public ErrorInfo(RtmConstants.RtmErrorCode errorCode, String errorReason, String operation) {
    this.errorCode = errorCode;
    this.errorReason = errorReason;
    this.operation = operation;
  }

  public RtmConstants.RtmErrorCode getErrorCode() {
    return errorCode;
  }

  public String getErrorReason() {
    return errorReason;
  }

  public String getOperation() {
    return operation;
  }

  @Override
  public String toString() {
    return "ErrorInfo {errorCode: " + errorCode + ", errorReason: " + errorReason + ", operation: " + operation + "}";
  }
}
