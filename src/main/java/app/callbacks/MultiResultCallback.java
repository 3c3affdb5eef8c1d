/*
 * A single result listener whose type decides the action. Types 0 and 1 ignore the delivered
 * result and resume a login or registration submit with the stored string and builder. Any other
 * type treats the result as a map of extra parameters, merges it into the stored parameters and
 * sends a POST request. If that map is null or empty, a failure result goes to the file callback
 * instead.
 */
package app.callbacks;

import co.renletia.c2live.features.entry.LoginEmailActivity;
import co.renletia.c2live.features.entry.SignUpEmailActivity;
import co.renletia.c2live.msb.FileManager.Results;
import co.renletia.c2live.utility.FileCallback;

import app.listeners.ResultListener;
import app.api.ApiRequest;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public final class MultiResultCallback implements ResultListener {
    public final int type;
    public final Object target;
    public final Serializable arg;
    public final Object value;

    /**
     * target, arg and value are cast according to type, so whoever constructs this must pair the
     * type with matching objects, or onResult throws ClassCastException.
     */
    public MultiResultCallback(Object target, Serializable arg, Object value, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
        this.value = value;
    }

    @Override
    public void onResult(Object data) {
        switch (type) {
            case 0:
                LoginEmailActivity.submitLogin(((LoginEmailActivity) target), (String) arg, (StringBuilder) value);
                break;
            case 1:
                SignUpEmailActivity.submitRegistration(((SignUpEmailActivity) target), (String) arg, (StringBuilder) value);
                break;
            case 2: {
                // The merge writes into the stored map itself, so result entries overwrite keys
                // with the same name, and the TreeMap keeps keys sorted for the request.
                TreeMap<String, String> mutableObjectParameters = (TreeMap<String, String>) arg;
                Map<String, String> extraParams = (Map<String, String>) data;
                FileCallback fileCallback = (FileCallback) value;
                if (extraParams != null && !extraParams.isEmpty()) {
                    mutableObjectParameters.putAll(extraParams);
                    ((ApiRequest) target).sendRequest("device/login", "POST", "Device", mutableObjectParameters, fileCallback);
                } else {
                    // No request is sent, but the callback is still answered, with a failure
                    // result.
                    fileCallback.onResponse(Results.failure());
                }
                break;
            }
            default: {
                // Same flow as type 2, but it posts to the register endpoint with a different
                // third argument.
                TreeMap<String, String> mutableObjectParameters = (TreeMap<String, String>) arg;
                Map<String, String> extraParams = (Map<String, String>) data;
                FileCallback fileCallback = (FileCallback) value;
                if (extraParams != null && !extraParams.isEmpty()) {
                    mutableObjectParameters.putAll(extraParams);
                    ((ApiRequest) target).sendRequest("device/register", "POST", "App", mutableObjectParameters, fileCallback);
                } else {
                    fileCallback.onResponse(Results.failure());
                }
                break;
            }
        }
    }
}
