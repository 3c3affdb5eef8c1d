// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which is not served here.
// Only the members the app calls. Without a Play Store there is nothing to buy: every query answers OK with
// no purchases / no products, and launchBillingFlow answers BILLING_UNAVAILABLE, unless a test fills FakeBilling.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean ended;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected");
    }

    public boolean isReady() {
        return ready && !ended;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ended = false;
        final int code = FakeBilling.setupResponseCode;
        ready = code == BillingResponseCode.OK;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(code, "")));
    }

    public void endConnection() {
        ready = false;
        ended = true;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!isReady()) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<Purchase> owned;
        synchronized (FakeBilling.class) {
            owned = new ArrayList<>(FakeBilling.ownedPurchases);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener responseListener) {
        if (!isReady()) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(disconnected(),
                    new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (FakeBilling.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = FakeBilling.products.get(product.getProductId());
                if (details != null) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(found)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        final Purchase purchase;
        synchronized (FakeBilling.class) {
            purchase = FakeBilling.nextPurchase;
            FakeBilling.nextPurchase = null;
            if (purchase != null) {
                FakeBilling.ownedPurchases.add(purchase);
            }
        }
        if (purchase == null) {
            // as Play does, the purchases listener hears the refusal too
            final BillingResult unavailable = result(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play is not available");
            if (listener != null) {
                mainHandler.post(() -> listener.onPurchasesUpdated(unavailable, null));
            }
            return unavailable;
        }
        final List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        if (listener != null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (!isReady()) {
            mainHandler.post(() -> responseListener.onConsumeResponse(disconnected(), params.getPurchaseToken()));
            return;
        }
        boolean removed = false;
        synchronized (FakeBilling.class) {
            Iterator<Purchase> it = FakeBilling.ownedPurchases.iterator();
            while (it.hasNext()) {
                if (params.getPurchaseToken().equals(it.next().getPurchaseToken())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        final int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> responseListener.onConsumeResponse(result(code, ""), params.getPurchaseToken()));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            this.pendingPurchasesParams = pendingPurchasesParams;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(context, listener);
        }
    }
}
