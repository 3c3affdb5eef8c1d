// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which is not served here.
// Only the members the app calls. Without a Play Store there is nothing to buy: every query answers OK with
// no purchases / no products, and launchBillingFlow answers BILLING_UNAVAILABLE, unless a test fills FakeBilling.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    private final boolean oneTimeProducts;

    private PendingPurchasesParams(boolean oneTimeProducts) {
        this.oneTimeProducts = oneTimeProducts;
    }

    public boolean isOneTimeProductsEnabled() {
        return oneTimeProducts;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProducts;

        public Builder enableOneTimeProducts() {
            this.oneTimeProducts = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts);
        }
    }
}
