/*
 * Reconnects after the billing service drops, up to ten times before a setup finishes and resets
 * the count. The eleventh drop resets the counter and fails the manager's callback with code -1
 * and GP_ITEM_ERROR_-1.
 */
package co.renletia.c2live.purchases;

public final class RetryConnectTask
implements Runnable {
    public final BillingListener listener;

    public RetryConnectTask(BillingListener billingListener) {
        this.listener = billingListener;
    }

    @Override
    public final void run() {
        BillingManager manager = this.listener.manager;
        int n = manager.retryCount;
        if (n < 10) {
            manager.retryCount = n + 1;
            manager.startConnection();
        } else {
            manager.retryCount = 0;
            PurchaseCallback purchaseCallback = manager.callback;
            if (purchaseCallback != null) {
                purchaseCallback.onFailure(null, -1, "GP_ITEM_ERROR_" + String.valueOf(-1));
            }
        }
    }
}
