package app.api;

import app.listeners.ResponseCallback;

import co.renletia.c2live.msb.Network.C2LiveNetworkException;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import org.json.JSONObject;

import app.response.ApiResponse;
import app.response.SuccessResult;

public final class ResponseResumerAlt implements ResponseCallback {
    public final CancellableContinuation continuation;

    public ResponseResumerAlt(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onError(Object response, int code, String message) {
        JSONObject json = (JSONObject) response;
        ApiResponse apiResponse;
        if (json != null) {
            apiResponse = ApiResponse.parse(json);
        } else {
            apiResponse = new ApiResponse(code, message == null ? "unknown error" : message, true);
        }
        Result.Companion companion = Result.Companion;
        this.continuation.resumeWith(ResultKt.createFailure(new C2LiveNetworkException(apiResponse.message, apiResponse.code)));
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            Result.Companion companion = Result.Companion;
            this.continuation.resumeWith(ResultKt.createFailure(new C2LiveNetworkException("empty response", 404)));
            return;
        }
        ApiResponse apiResponse = ApiResponse.parse(json);
        if (apiResponse.isSuccess()) {
            Result.Companion companion = Result.Companion;
            this.continuation.resumeWith(new SuccessResult(apiResponse));
            return;
        }
        Result.Companion companion = Result.Companion;
        this.continuation.resumeWith(ResultKt.createFailure(new C2LiveNetworkException(apiResponse.message, apiResponse.code)));
    }
}
