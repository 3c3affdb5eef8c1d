// Stand-in for the TikTok Business SDK: initialisation reports success; tracked events are kept in memory.
package com.tiktok;

import android.content.Context;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.ArrayList;
import java.util.List;

public class TikTokBusinessSdk {
    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTConfig {
        public final Context context;
        public final String accessToken;
        public String appId;
        public String ttAppId;

        public TTConfig(Context context, String accessToken) {
            this.context = context;
            this.accessToken = accessToken;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }
    }

    private static TTConfig config;
    private static final List<TTBaseEvent> events = new ArrayList<>();

    public static void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        config = ttConfig;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void trackTTEvent(TTBaseEvent event) {
        if (config != null) {
            events.add(event);
        }
    }

    public static List<TTBaseEvent> getTrackedEvents() {
        return events;
    }
}
