package co.renletia.c2live.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

public abstract class AnalyticsHelper {

    public static final FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);

    public static void setCollectionEnabled(boolean enabled) {
        if (com.bumptech.glide.c_2.b != enabled) {
            com.bumptech.glide.c_2.b = enabled;
            analytics.setAnalyticsCollectionEnabled(enabled);
        }
    }

    public static void logPurchaseEvent(String str, String str2, double d) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, str2);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "consumable");
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, d);
        bundle.putString("currency", "USD");
        if (com.bumptech.glide.c_2.b) {
            analytics.logEvent(str, bundle);
        }
    }
}
