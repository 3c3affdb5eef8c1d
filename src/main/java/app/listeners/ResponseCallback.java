package app.listeners;

// Receives the parsed reply of an API request: the whole JSON object on success, or the
// JSON object (null when there was none), the status code and the status message on error.
public interface ResponseCallback {
    void onSuccess(Object data);

    void onError(Object data, int errorCode, String errorMsg);
}
