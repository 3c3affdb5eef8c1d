package co.renletia.c2live.utility;

import androidx.annotation.NonNull;

import callback.ResponseCallback;

import org.json.JSONObject;

public final class JsonCallback implements ResponseCallback {

    @Override
    public final void onSuccess(@NonNull Object obj) {

        JSONObject result = (JSONObject) obj;
    }

    @Override
    public final void onFailure(@NonNull Object obj, int errorCode, @NonNull String errorMessage) {

        JSONObject detail = (JSONObject) obj;
    }
}
