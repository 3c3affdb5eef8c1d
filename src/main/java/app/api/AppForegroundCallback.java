package app.api;

import app.callbacks2.MainActivityCallbacks;

import app.listeners.ResultListener;

import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public final class AppForegroundCallback implements ResultListener {
    public final ApiRequest api;
    public final boolean appLaunching;
    public final TreeMap params;
    public final MainActivityCallbacks listener;

    public AppForegroundCallback(ApiRequest api, TreeMap params, boolean appLaunching, MainActivityCallbacks listener) {
        this.api = api;
        this.params = params;
        this.appLaunching = appLaunching;
        this.listener = listener;
    }

    @Override
    public final void onResult(Object response) {
        Map map = (Map) response;
        TreeMap params = this.params;
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        params.put("timezone", TimeZone.getDefault().getID());
        if (appLaunching) {
            params.put("app_is_launching", 1);
        }
        MainActivityCallbacks listener = this.listener;
        api.sendRequest("user/app_foreground", "POST", "User", params, listener);
    }
}
