// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which is not served here.
// Only the members the app calls. Without a Play Store there is nothing to buy: every query answers OK with
// no purchases / no products, and launchBillingFlow answers BILLING_UNAVAILABLE, unless a test fills FakeBilling.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in Play store holds. Empty by default ("not purchased"); tests may list products,
 * owned purchases, and the purchase the next billing flow completes with.
 */
public final class FakeBilling {
    /** Products Play knows, by product id. */
    public static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    /** Purchases the user owns and has not consumed yet. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    /** The purchase the next launchBillingFlow completes with; null: billing is unavailable. */
    public static Purchase nextPurchase;
    /** The response code startConnection answers with. */
    public static int setupResponseCode = BillingClient.BillingResponseCode.OK;

    private FakeBilling() {
    }

    public static synchronized void reset() {
        products.clear();
        ownedPurchases.clear();
        nextPurchase = null;
        setupResponseCode = BillingClient.BillingResponseCode.OK;
    }
}
