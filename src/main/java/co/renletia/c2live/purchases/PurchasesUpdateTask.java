/*
 * Turns a purchase update from the billing client into a call on the manager's callback, running
 * on the main thread. Only the first purchase in the list is examined.
 */
package co.renletia.c2live.purchases;

import co.renletia.c2live.utility.BaseApp;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchasesUpdateTask
implements Runnable {
    public final List purchases;
    public final BillingResult result;
    public final BillingListener listener;

    public PurchasesUpdateTask(BillingListener billingListener, BillingResult billingResult, List list) {
        this.listener = billingListener;
        this.result = billingResult;
        this.purchases = list;
    }

    @Override
    public final void run() {
        BillingManager manager = this.listener.manager;
        BillingResult billingResult = this.result;
        int n = billingResult.getResponseCode();
        String string = billingResult.getDebugMessage();
        // A null or blank debug message becomes empty, so the failure paths below never pass null.
        if (string == null || string.trim().isEmpty()) {
            string = "";
        }
        List list = this.purchases;
        if (list != null && !list.isEmpty()) {
            Purchase purchase = (Purchase)list.get(0);
            // A non-OK code fails even when purchases came back, and it is reported to the server
            // unless the code is recoverable.
            if (n != 0) {
                BillingManager.logResult(manager, billingResult, "onPurchaseUpdated");
                BillingManager.reportFailure(n, string);
                PurchaseCallback callback = manager.callback;
                if (callback != null) {
                    callback.onFailure(purchase, n, "GP_ITEM_ERROR_" + String.valueOf(n));
                }
            } else if (purchase.getPurchaseState() == 1) {
                if (purchase.isAcknowledged()) {
                    PurchaseCallback callback = manager.callback;
                    if (callback != null) {
                        callback.onSuccess(purchase);
                    }
                } else {
                    PurchaseCallback callback = manager.callback;
                    if (callback != null) {
                        manager.consumePurchase(purchase, callback);
                    }
                }
            } else if (purchase.getPurchaseState() == 2) {
                BillingManager.logResult(manager, billingResult, "onPurchaseUpdated/Pending");
                PurchaseCallback callback = manager.callback;
                if (callback != null) {
                    callback.onFailure(purchase, 10001, BaseApp.instance.getString(2131952014));
                }
            } else {
                BillingManager.logResult(manager, billingResult, "onPurchaseUpdated/Unspecific");
                PurchaseCallback callback = manager.callback;
                if (callback != null) {
                    callback.onFailure(purchase, 10002, BaseApp.instance.getString(2131952013));
                }
            }
        } else {
            // A null or empty list fails with the raw code, the cleaned message and a null
            // purchase.
            BillingManager.logResult(manager, billingResult, "onPurchaseUpdated/Empty");
            PurchaseCallback callback = manager.callback;
            if (callback != null) {
                callback.onFailure(null, n, string);
            }
        }
    }
}
