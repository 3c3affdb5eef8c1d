/*
 * Handles two kinds of billing result on the main thread, chosen by mode. With mode 0 the target
 * is a BillingListener and the result comes from connection setup; any other mode treats the
 * target as a ConsumeContext and the result comes from consuming a purchase. Setup success fires
 * the manager's readyCallback and setup failure goes to its callback. Consume results go to the
 * callback stored with the purchase.
 */
package co.renletia.c2live.purchases;

import callback.ActionCallback;


import app.callbacks.TaskRunnable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public final class BillingResultTask
implements Runnable {
    public final int mode;
    public final Object target;
    public final BillingResult result;

    public BillingResultTask(Object object, BillingResult billingResult, int n) {
        this.mode = n;
        this.target = object;
        this.result = billingResult;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BillingListener listener = (BillingListener)this.target;
                // A finished setup, whether it succeeded or not, resets the reconnect counter, so
                // a later disconnect gets a fresh set of retries.
                listener.manager.retryCount = 0;
                BillingResult billingResult = this.result;
                int n = billingResult.getResponseCode();
                String string = billingResult.getDebugMessage();
                if (string != null) {
                    string.trim().isEmpty();
                }
                if (n == 0) {
                    ActionCallback readyCallback = listener.manager.readyCallback;
                    if (readyCallback != null) {
                        readyCallback.invoke();
                    }
                } else {
                    BillingManager.logResult(listener.manager, billingResult, "onBillingSetupFinished");
                    PurchaseCallback callback = listener.manager.callback;
                    if (callback != null) {
                        // No purchase exists yet, so the failure carries null and a message built
                        // from the code, for example GP_ITEM_ERROR_3 for code 3.
                        callback.onFailure(null, n, "GP_ITEM_ERROR_" + String.valueOf(n));
                    }
                }
                return;
            }
            default: {
                ConsumeContext context = (ConsumeContext)this.target;
                Purchase purchase = (Purchase)context.purchase;
                PurchaseCallback callback = (PurchaseCallback)context.callback;
                BillingManager manager = (BillingManager)context.manager;
                BillingResult billingResult = this.result;
                int n = billingResult.getResponseCode();
                String string = billingResult.getDebugMessage();
                // Codes other than 0 and 6 fail at once: the error is reported, the callback
                // receives the raw debug message, and the manager disconnects.
                if (n != 0) {
                    if (n != 6) {
                        BillingManager.logResult(manager, billingResult, "onConsumeResponse");
                        BillingManager.reportFailure(n, string);
                        if (callback != null) {
                            callback.onFailure(purchase, n, string);
                        }
                        manager.disconnect();
                    } else {
                        // Response code 6 (ERROR) is retried a few times with a short delay
                        int n2 = manager.consumeRetryCount;
                        // With a limit of 5, the counter goes from 0 up to 5, each step scheduling
                        // a retry 300 ms later. The sixth code 6 in a row resets the counter and
                        // fails the same way as other codes.
                        if (n2 < 5) {
                            manager.consumeRetryCount = n2 + 1;
                            manager.retryHandler.postDelayed(new TaskRunnable(this, 14), 300L);
                        } else {
                            manager.consumeRetryCount = 0;
                            BillingManager.logResult(manager, billingResult, "onConsumeResponse");
                            BillingManager.reportFailure(n, string);
                            if (callback != null) {
                                callback.onFailure(purchase, n, string);
                            }
                            manager.disconnect();
                        }
                    }
                } else {
                    // Success also clears the retry counter, so the next consume starts from zero.
                    manager.consumeRetryCount = 0;
                    if (callback != null) {
                        callback.onSuccess(purchase);
                    }
                }
                return;
            }
        }
    }
}
