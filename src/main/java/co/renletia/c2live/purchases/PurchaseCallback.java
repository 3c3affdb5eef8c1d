/*
 * Receives the outcome of a billing step, with the purchase or null.
 */
package co.renletia.c2live.purchases;

public interface PurchaseCallback {
    void onFailure(Object result, int code, String message);

    void onSuccess(Object result);
}
