/*
 * Wraps one Play Billing client: it builds and connects it, queries in-app product details and
 * owned purchases, launches the purchase flow and consumes purchases, while results come back
 * through BillingListener and the task classes. Its public fields are shared with those tasks: two
 * counters limit reconnect and consume retries, retryHandler holds delayed retries, mainHandler
 * carries callbacks to the UI thread, and readyCallback and callback receive setup and purchase
 * outcomes. startConnection must come first, since the other client calls do not check
 * billingClient for null.
 */
package co.renletia.c2live.purchases;

import app.api.ApiClient;
import app.api.ApiRequest;

import callback.ActionCallback;


import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import co.renletia.c2live.utility.BaseApp;
import co.renletia.c2live.utility.FileManagerConfig;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.TreeMap;

public final class BillingManager {
    public BillingClient billingClient;
    public ActionCallback readyCallback;
    public Handler retryHandler;
    public Handler mainHandler;
    public int consumeRetryCount;
    public PurchaseCallback purchaseCallback;
    public ArrayList skus;
    public int retryCount;
    public PurchaseCallback callback;

    /**
     * Consumption is keyed only by the purchase token. The ConsumeContext carries the manager,
     * callback and purchase, so the result task can report against the original purchase.
     */
    public final void consumePurchase(Purchase purchase, PurchaseCallback purchaseCallback) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        this.billingClient.consumeAsync(consumeParams, new ConsumeContext(this, purchaseCallback, purchase));
    }

    /**
     * Callbacks are cleared before the connection ends so later results notify no one, and delayed
     * retries still queued on retryHandler are dropped. Each step checks for null, so repeat calls
     * are fine.
     */
    public final void disconnect() {
        this.readyCallback = null;
        this.purchaseCallback = null;
        this.callback = null;
        Handler handler = this.retryHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        BillingClient client = this.billingClient;
        if (client != null) {
            client.endConnection();
        }
        this.billingClient = null;
    }

    public final boolean isConnected() {
        BillingClient billingClient = this.billingClient;
        boolean bl = billingClient != null && billingClient.isReady();
        return bl;
    }

    /**
     * Does nothing unless skus is non-empty and the activity is still alive. A null product, or
     * one without one-time offer details, closes the activity instead. One product goes into the
     * billing flow, and the launch result code is ignored.
     */
    public final void launchPurchase(FragmentActivity activity, ProductDetails productDetails) {
        ArrayList list = this.skus;
        if (list != null && !list.isEmpty() && activity != null && !activity.isFinishing()) {
            if (productDetails == null) {
                activity.finish();
                return;
            }
            if (productDetails.getOneTimePurchaseOfferDetails() == null) {
                activity.finish();
                return;
            }
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
            ArrayList<BillingFlowParams.ProductDetailsParams> arrayList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
            arrayList.add(productDetailsParams);
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(arrayList).build();
            this.billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
        }
    }

    public final void queryProductDetails(String string) {
        ArrayList<QueryProductDetailsParams.Product> arrayList = new ArrayList<QueryProductDetailsParams.Product>();
        arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(string).setProductType("inapp").build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(arrayList).build();
        this.billingClient.queryProductDetailsAsync(params, new BillingListener(this));
    }

    public final void queryPurchases(PurchaseCallback purchaseCallback) {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        this.billingClient.queryPurchasesAsync(queryPurchasesParams, new QueryPurchasesListener(this, purchaseCallback, 0));
    }

    /**
     * On first use it builds the client with pending one-time purchases enabled and a
     * BillingListener for purchase updates. If a client already exists and is ready, it returns
     * early; otherwise it reconnects that client. If the build throws, disconnect leaves
     * billingClient null, so the startConnection call below throws, and that is caught and
     * disconnects again.
     */
    public final void startConnection() {
        BillingClient client = this.billingClient;
        if (client == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(BaseApp.instance).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).setListener(new BillingListener(this));
            try {
                this.billingClient = builder.build();
            }
            catch (Throwable throwable) {
                throwable.printStackTrace();
                this.disconnect();
            }
        } else if (client.isReady()) {
            return;
        }
        try {
            this.billingClient.startConnection(new BillingListener(this));
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            this.disconnect();
        }
    }

    // OK, user-cancelled and service-disconnected codes are not treated as failures
    public static boolean isRecoverable(int n) {
        return n == 0 || n == 1 || n == -1;
    }

    public static void logResult(BillingManager billingManager, BillingResult billingResult, String string) {
        if (!BillingManager.isRecoverable(billingResult.getResponseCode())) {
            string.trim().isEmpty();
            String debugMessage = billingResult.getDebugMessage();
            if (debugMessage != null) {
                debugMessage.trim().getClass();
            }
        }
    }

    /**
     * Runs the task inline when already on the main looper. From any other thread it posts to
     * mainHandler, so on that path the manager and its handler must be set.
     */
    public static void runOnMainThread(BillingManager billingManager, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            billingManager.mainHandler.post(runnable);
        }
    }

    /**
     * Recoverable codes are not sent. Other codes are posted to the server with the code and the
     * message prefixed by GP_ITEM:, but only when the defaults' quality setting is 1. The
     * ApiRequest is built even when nothing is sent.
     */
    public static void reportFailure(int n, String string) {
        if (!BillingManager.isRecoverable(n)) {
            TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
            treeMap.put("response_code", n);
            treeMap.put("response_message", "GP_ITEM: " + string);
            ApiClient apiRequest = new ApiRequest(BaseApp.instance);
            if (FileManagerConfig.defaults().quality == 1) {
                apiRequest.sendRequest("bank/log_failed", "POST", "User", treeMap, null);
            }
        }
    }
}
