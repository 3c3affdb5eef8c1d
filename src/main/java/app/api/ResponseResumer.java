package app.api;

import app.listeners.ResponseCallback;

import co.renletia.c2live.msb.Network.C2LiveNetworkException;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.k;

import org.json.JSONObject;

import app.response.ApiResponse;
import app.response.SuccessResult;

public final class ResponseResumer implements ResponseCallback {
    public final k continuation;

    public ResponseResumer(k continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onError(Object response, int code, String message) {
        JSONObject json = (JSONObject) response;
        ApiResponse apiResponse;
        if (json != null) {
            ApiResponse instance = ApiResponse.INSTANCE;
            apiResponse = com.bumptech.glide.d.o(json);
        } else {
            apiResponse = new ApiResponse(code, message == null ? "unknown error" : message, true);
        }
        Result.Companion companion = Result.Companion;
        this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(new C2LiveNetworkException(apiResponse.message, apiResponse.code))));
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            Result.Companion companion = Result.Companion;
            this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(new C2LiveNetworkException("empty response", 404))));
            return;
        }
        ApiResponse instance = ApiResponse.INSTANCE;
        ApiResponse apiResponse = com.bumptech.glide.d.o(json);
        if (apiResponse.isSuccess()) {
            Result.Companion companion = Result.Companion;
            this.continuation.resumeWith(Result.constructor_impl(new SuccessResult(apiResponse)));
            return;
        }
        Result.Companion companion = Result.Companion;
        this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(new C2LiveNetworkException(apiResponse.message, apiResponse.code))));
    }
}
