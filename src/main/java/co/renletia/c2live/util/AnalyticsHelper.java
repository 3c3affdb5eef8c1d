package co.renletia.c2live.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

public abstract class AnalyticsHelper {

    public static final FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /** Whether analytics events are collected (the user did not opt out). */
    public static boolean collectionEnabled = true;

    public static void setCollectionEnabled(boolean enabled) {
        if (collectionEnabled != enabled) {
            collectionEnabled = enabled;
            analytics.setAnalyticsCollectionEnabled(enabled);
        }
    }

    public static void logPurchaseEvent(String str, String str2, double d) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, str2);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "consumable");
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, d);
        bundle.putString("currency", "USD");
        if (collectionEnabled) {
            analytics.logEvent(str, bundle);
        }
    }

    /** A live stream was opened: who streams and who watches. */
    public static void logStreamView(String publisherUserId, String viewerUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("publisher_user_id", publisherUserId);
        bundle.putString("viewer_user_id", viewerUserId);
        if (collectionEnabled) {
            analytics.logEvent("live_stream_view", bundle);
        }
    }

    /** A new account was created (sign-up conversion). */
    public static void logSignUp(String email) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "email");
        if (collectionEnabled) {
            analytics.logEvent("sign_up", bundle);
        }
        OkHttpEventLogger.logEvent("sign_up", email, new org.json.JSONObject());
    }
}
