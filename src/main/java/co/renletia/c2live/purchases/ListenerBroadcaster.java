/*
 * Fans one server response out to every listener in BankHelper.responseListeners. A successful
 * response is first loaded into the shared PurchaseStore. After that it may start a rewards wallet
 * refresh on the main thread for the stored context and user.
 */
package co.renletia.c2live.purchases;

import android.content.Context;

import app.listeners.ResponseCallback;

import co.renletia.c2live.utility.CoroutineHelper;


import java.util.Collection;

import org.json.JSONObject;

public final class ListenerBroadcaster
implements ResponseCallback {
    public final Context context;
    public final String userId;

    public ListenerBroadcaster(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public final void onError(Object obj, int n, String string) {
        // The error payload is cast to JSONObject, so a payload of another type throws here before
        // any listener is called.
        JSONObject jSONObject = (JSONObject)obj;
        for (ResponseCallback listener : (Collection<ResponseCallback>)BankHelper.responseListeners.values()) {
            listener.onError(jSONObject, n, string);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject jSONObject = (JSONObject)object;
        // State is loaded before the listeners run, so they see the updated store.
        BankHelper.helper.loadState(jSONObject);
        for (ResponseCallback listener : (Collection<ResponseCallback>)BankHelper.responseListeners.values()) {
            listener.onSuccess(jSONObject);
        }
        PurchaseStore helper = BankHelper.helper;
        // Only refresh the rewards wallet when there are pending items
        if (helper.pendingGifterItems == 1 || helper.pendingVipItems == 1) {
            CoroutineHelper.INSTANCE.launchOnMain(new BankHelperRewardsWalletOnSuccessClosure2x1x1(this.context, this.userId));
        }
    }
}
