/*
 * Receives Play Billing client callbacks for connection loss, setup, product detail queries and
 * purchase updates, and wraps each one in a Runnable that BillingManager.runOnMainThread runs on
 * the main thread. BillingManager creates a listener per connection or query and passes itself in,
 * so each task can reach the shared manager's counters, handlers and callbacks.
 */
package co.renletia.c2live.purchases;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.CallbackTask;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.List;

public final class BillingListener
implements BillingClientStateListener,
PurchasesUpdatedListener,
ProductDetailsResponseListener {
    /**
     * Shared with every task built here. The callback methods read this field directly, not
     * through getManager, so it must be set before the billing client reports.
     */
    public BillingManager manager;

    public BillingListener() {
        this(null);
    }

    public BillingListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    /**
     * Lazily builds a manager with both retry counters at zero and an empty sku list. Its
     * mainHandler is on the main looper, and its retryHandler is bound to the looper of the thread
     * that calls this.
     */
    public final BillingManager getManager() {
        if (this.manager == null) {
            BillingManager billingManager = new BillingManager();
            billingManager.retryCount = 0;
            billingManager.consumeRetryCount = 0;
            billingManager.skus = new ArrayList<>(3);
            billingManager.mainHandler = new Handler(Looper.getMainLooper());
            billingManager.retryHandler = new Handler();
            this.manager = billingManager;
        }
        return this.manager;
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingManager.runOnMainThread(this.manager, new RetryConnectTask(this));
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        BillingManager.runOnMainThread(this.manager, new BillingResultTask(this, billingResult, 0));
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        BillingManager.runOnMainThread(this.manager, new CallbackTask(this, 2, billingResult, queryProductDetailsResult));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        BillingManager.runOnMainThread(this.manager, new PurchasesUpdateTask(this, billingResult, list));
    }
}
