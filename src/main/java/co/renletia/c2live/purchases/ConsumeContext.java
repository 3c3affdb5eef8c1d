package co.renletia.c2live.purchases;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * One consume request of {@link BillingManager#consumePurchase}: remembers the manager, the caller's
 * callback and the purchase, and hands Play's answer to {@link BillingResultTask} on the main thread
 * (which retries code 6 a few times and reports the result to the callback).
 */
public final class ConsumeContext implements ConsumeResponseListener {
    public final Object manager;
    public final Object callback;
    public final Object purchase;

    public ConsumeContext(BillingManager manager, PurchaseCallback callback, Object purchase) {
        this.manager = manager;
        this.callback = callback;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        BillingManager.runOnMainThread((BillingManager) this.manager, new BillingResultTask(this, billingResult, 1));
    }
}
