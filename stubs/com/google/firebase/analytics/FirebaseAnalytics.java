// Stand-in for Firebase Analytics: events logged while collection is enabled are kept in memory.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String PRICE = "price";

        private Param() {
        }
    }

    private boolean collectionEnabled = true;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            events.add(new Pair<>(name, params));
        }
    }

    public List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }
}
