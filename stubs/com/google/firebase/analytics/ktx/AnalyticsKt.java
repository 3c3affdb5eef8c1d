// Stand-in for Firebase Analytics KTX (the `Firebase.analytics` accessor): one shared FirebaseAnalytics.
package com.google.firebase.analytics.ktx;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.ktx.Firebase;

public final class AnalyticsKt {
    private static final FirebaseAnalytics ANALYTICS = new FirebaseAnalytics();

    private AnalyticsKt() {
    }

    public static FirebaseAnalytics getAnalytics(Firebase firebase) {
        return ANALYTICS;
    }
}
