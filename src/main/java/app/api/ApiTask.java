package app.api;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.listeners.ResultListener;
import co.renletia.c2live.features.standalone.PromptActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

// Background work of the API client. Built with a client, it sends the client's request to the url
// given to execute() and hands the reply body to the ResultCallback2. Built with an ApiRequest and a
// ResultListener, it reads the advertising parameters and hands that map (or null) to the listener.
public final class ApiTask extends AsyncTask<Object, Void, Object> {
    public final ApiClient client;
    public final Context context;
    public final ResultCallback2 callback;
    public final ResultListener listener;
    public final String method;
    public final String apiGroup;
    public final Map params;

    public ApiTask(ApiClient client, Context context, ResultCallback2 callback) {
        this.client = client;
        this.context = context;
        this.callback = callback;
        this.listener = null;
        this.method = client.method;
        this.apiGroup = client.apiGroup;
        this.params = client.params == null ? new TreeMap() : new TreeMap(client.params);
    }

    public ApiTask(ApiRequest api, ResultListener listener) {
        this.client = api;
        this.context = api.context;
        this.callback = null;
        this.listener = listener;
        this.method = null;
        this.apiGroup = null;
        this.params = null;
    }

    @Override
    protected Object doInBackground(Object... args) {
        if (listener != null) {
            return ApiRequest.getAdvertisingParams((ApiRequest) client);
        }
        if (args == null || args.length < 1 || args[0] == null) {
            return "";
        }
        return ApiClient.perform(args[0].toString(), method, apiGroup, params);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onResult(result);
            return;
        }
        if (callback != null) {
            promptIfAsked(context, result == null ? "" : (String) result);
            callback.onResponse(result == null ? "" : (String) result);
        }
    }

    // A reply whose status is 1000 (a message from the server) or 1001 (this version of the app is too old: update)
    // is shown on PromptActivity (data_type = the code, MESSAGE = the status message); the error dialogs skip them.
    private static void promptIfAsked(Context context, String body) {
        try {
            JSONObject status = body.isEmpty() ? null : new JSONObject(body).optJSONObject("status");
            int code = status == null ? 0 : status.optInt("code");
            if (context != null && (code == 1000 || code == 1001)) {
                context.startActivity(new Intent(context, PromptActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("data_type", code).putExtra("MESSAGE", status.optString("message")));
            }
        } catch (JSONException e) {
            // not a JSON reply: the callback reports it
        }
    }

    @Override
    protected void onCancelled(Object result) {
    }
}
