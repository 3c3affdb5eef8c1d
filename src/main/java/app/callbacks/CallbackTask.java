/*
 * Runnable that carries a target and two arguments and, by its kind code, forwards them to one of
 * several handlers: email login, email registration, or a billing result. For billing kinds the
 * target is a listener whose manager and callback receive the outcome. A non-OK response code is
 * logged through the manager and reported as a failure, while OK reports success. Callers pick the
 * kind so that the casts of target, first and second match it.
 */
package app.callbacks;

import co.renletia.c2live.features.entry.LoginEmailActivity;
import co.renletia.c2live.features.entry.SignUpEmailActivity;
import co.renletia.c2live.purchases.BillingListener;
import co.renletia.c2live.purchases.BillingManager;
import co.renletia.c2live.purchases.QueryPurchasesListener;

import app.account.ActionCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;

public final class CallbackTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object target;
    /**
     * Selects the branch in run: 0 login, 1 registration, 2 product details, 3 purchases, anything
     * else purchase history.
     */
    public final int kind;

    public CallbackTask(Object target, int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.target = target;
        first = arg1;
        second = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Expects target to be the login screen, first a String and second a
                // StringBuilder.
                LoginEmailActivity.submitLogin((LoginEmailActivity) target, (String) first, (StringBuilder) second);
                break;
            case 1:
                SignUpEmailActivity.submitRegistration((SignUpEmailActivity) target, (String) first, (StringBuilder) second);
                break;
            case 2: {
                final BillingListener listener = (BillingListener) target;
                BillingManager manager = listener.manager;
                BillingResult result = (BillingResult) first;
                final int code = result.getResponseCode();
                String message = result.getDebugMessage();
                // Blank or missing debug text becomes an empty message, so callbacks in this
                // branch never receive null for it.
                if (message == null || message.trim().isEmpty()) message = "";
                final List<ProductDetails> details = ((QueryProductDetailsResult) second).getProductDetailsList();
                if (code != BillingClient.BillingResponseCode.OK) {
                    BillingManager.logResult(manager, result, "onSkuDetailsResponse");
                    // On failure the callback gets the first product detail when the list has one,
                    // else null.
                    if (details == null || details.isEmpty()) {
                        if (manager.purchaseCallback != null) {
                            manager.purchaseCallback.onFailure(null, code, message);
                        }
                    } else {
                        if (manager.purchaseCallback != null) {
                            manager.purchaseCallback.onFailure(details.get(0), code, message);
                        }
                    }
                } else {
                    // The cached list is cleared only on OK, so a failed query keeps the earlier
                    // details; with an empty result it stays empty and success is reported with
                    // null.
                    manager.skus.clear();
                    if (details == null || details.isEmpty()) {
                        if (manager.purchaseCallback != null) {
                            manager.purchaseCallback.onSuccess(null);
                        }
                    } else {
                        manager.skus.addAll(details);
                        if (manager.purchaseCallback != null) {
                            manager.purchaseCallback.onSuccess(details.get(0));
                        }
                    }
                }
                return;
            }
            case 3: {
                final List purchases = (List) second;
                final QueryPurchasesListener listener = (QueryPurchasesListener) target;
                final BillingResult result = (BillingResult) first;
                final int code = result.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK) {
                    BillingManager.logResult(listener.manager, result, "queryPurchases");
                    // Failure passes the purchase list as received, possibly null, with an empty
                    // message rather than the debug text.
                    listener.callback.onFailure(purchases, code, "");
                } else if (purchases == null || purchases.isEmpty()) {
                    // An empty or null list is reported as success with null, so callers test for
                    // null rather than size.
                    listener.callback.onSuccess(null);
                } else {
                    listener.callback.onSuccess(purchases);
                }
                return;
            }
            default: {
                // Same pattern as kind 3 but for purchase history, with the callback cast to
                // ActionCallback.
                final List records = (List) second;
                final QueryPurchasesListener listener = (QueryPurchasesListener) target;
                final ActionCallback callback = (ActionCallback) listener.callback;
                final BillingResult result = (BillingResult) first;
                final int code = result.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK) {
                    BillingManager.logResult(listener.manager, result, "queryPurchaseHistoryAsync");
                    callback.onFailure(records, code, "");
                } else if (records == null || records.isEmpty()) {
                    callback.onSuccess(null);
                } else {
                    callback.onSuccess(records);
                }
            }
        }
    }
}
