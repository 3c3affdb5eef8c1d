// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which is not served here.
// Only the members the app calls. Without a Play Store there is nothing to buy: every query answers OK with
// no purchases / no products, and launchBillingFlow answers BILLING_UNAVAILABLE, unless a test fills FakeBilling.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
