// Stand-in for the Agora RTM SDK (not served): asynchronous result of an RTM call.
package io.agora.rtm;

public interface ResultCallback<T> {
  void onSuccess(T responseInfo);

  void onFailure(ErrorInfo errorInfo);
}
