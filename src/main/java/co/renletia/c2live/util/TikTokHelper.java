package co.renletia.c2live.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;

public abstract class TikTokHelper {

    public static void trackTikTokEvent(String str, String str2, double d) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, str2);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "consumable");
        bundle.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(d));
        bundle.putString("currency", "USD");

        try {
            TTBaseEvent.Builder newBuilder = TTBaseEvent.newBuilder(str);
            for (String str3 : bundle.keySet()) {
                newBuilder.addProperty(str3, bundle.getString(str3, ""));
            }
            TikTokBusinessSdk.trackTTEvent(newBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
