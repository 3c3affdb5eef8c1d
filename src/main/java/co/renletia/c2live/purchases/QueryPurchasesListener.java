/*
 * Receives the answer to a purchases query and forwards it to the main thread as a CallbackTask
 * holding this listener, the result and the purchase list. Mode 0 selects task kind 3, and any
 * other mode selects kind 4. The manager and callback are kept here for that task to use.
 */
package co.renletia.c2live.purchases;

import app.callbacks.CallbackTask;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class QueryPurchasesListener
implements PurchasesResponseListener {
    public final int mode;
    public final BillingManager manager;
    public final PurchaseCallback callback;

    public QueryPurchasesListener(BillingManager billingManager, PurchaseCallback purchaseCallback, int n) {
        this.mode = n;
        this.manager = billingManager;
        this.callback = purchaseCallback;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (this.mode) {
            case 0: {
                BillingManager.runOnMainThread(this.manager, new CallbackTask(this, 3, billingResult, list));
                return;
            }
            default: {
                BillingManager.runOnMainThread(this.manager, new CallbackTask(this, 4, billingResult, list));
                return;
            }
        }
    }
}
