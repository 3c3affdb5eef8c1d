package co.renletia.c2live.utility;

import androidx.annotation.NonNull;

import app.listeners.ResponseCallback;

import org.json.JSONObject;

public final class JsonCallback implements ResponseCallback {

    @Override
    public final void onSuccess(@NonNull Object obj) {

        JSONObject result = (JSONObject) obj;
    }

    @Override
    public final void onError(@NonNull Object obj, int errorCode, @NonNull String errorMessage) {

        JSONObject detail = (JSONObject) obj;
    }
}
