package app.api;

import android.content.Context;
import android.os.AsyncTask;

import app.listeners.ResultListener;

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
            callback.onResponse(result == null ? "" : (String) result);
        }
    }

    @Override
    protected void onCancelled(Object result) {
    }
}
