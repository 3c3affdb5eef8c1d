/*
 * Receives the replies to actions started from the More screen: onResponse handles API response
 * strings according to mode, and onSuccess and onFailure handle the outcome of a purchase query
 * for a restore. Each path first clears the MoreFragment's busy flag and hides its loading bar, so
 * the action can be tried again. Purchases that are found are reduced to a JSON object mapping
 * each product to one token and handed to MoreFragment.restorePurchase.
 */
package app.account

import android.view.View
import app.callbacks.ResponseHandler
import app.api.ResultCallback2
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.purchases.PurchaseCallback
import com.android.billingclient.api.Purchase
import org.json.JSONException
import org.json.JSONObject

/**
 * Mode 0 is the VIP path and any other value, including the 2 passed by AccountActionHandler for
 * the cash-out check, takes the loaded path.
 */
class ActionCallback(
    private val mode: Int,
    val moreFragment: MoreFragment
) : ResultCallback2, PurchaseCallback {

    override fun onResponse(result: String) {
        when (mode) {
            0 -> {
                // The response is dropped when the host is destroyed or the fragment is detached,
                // so no view or flag of a dead screen is touched.
                if (!moreFragment.isHostDestroyed()) {
                    moreFragment.vipLoaded = false
                    FileManager.handleResponse(result, ResponseHandler(this, 9))
                }
            }
            else -> {
                if (moreFragment.isAdded) {
                    moreFragment.loaded = false
                    moreFragment.loadingBar.visibility = View.INVISIBLE
                    FileManager.handleResponse(moreFragment.context, result, ResponseHandler(this, 13))
                }
            }
        }
    }

    override fun onFailure(result: Any?, responseCode: Int, message: String?) {
        // A failed query clears hasLoaded so the restore action can be retried, closes the billing
        // connection and shows an error message.
        moreFragment.hasLoaded = false
        moreFragment.billingManager!!.getManager().disconnect()
        moreFragment.secondLoadingBar.visibility = View.GONE

        if (DialogManager.instance == null) {
            DialogManager.instance = DialogManager()
        }
        val dialogManager = DialogManager.instance as DialogManager
        val context = moreFragment.requireContext()
        dialogManager.showMessage(
            context,
            context.getString(R.string.restoring_info_error)
        )
    }

    override fun onSuccess(result: Any?) {
        // A null or empty list means there is nothing to restore, so the same reset runs as on
        // failure, followed by an up-to-date notice.
        val purchases = result as List<Purchase>?

        if (purchases.isNullOrEmpty()) {
            moreFragment.hasLoaded = false
            moreFragment.billingManager!!.getManager().disconnect()
            moreFragment.secondLoadingBar.visibility = View.GONE

            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            val dialogManager = DialogManager.instance as DialogManager
            dialogManager.showPlainMessage(moreFragment.requireContext(),
                "Your purchase information is up-to-date.")
            return
        }

        val productTokens = JSONObject()

        try {
            // Keep the first non-empty token for each product
            for (purchase in purchases) {
                // Only the first product of each purchase is used. optString returns "" for a
                // missing key, so with tokens A then B for one product the map keeps A.
                val skuID = purchase.getProducts()[0]
                if (skuID != null && !skuID.trim().isEmpty()) {
                    if (purchase.getPurchaseToken() != null && !purchase.getPurchaseToken().trim().isEmpty()) {
                        if (productTokens.optString(skuID).trim().isEmpty()) {
                            productTokens.put(skuID, purchase.getPurchaseToken())
                        }
                    }
                }
            }

            // Restore and disconnect happen only when at least one product has a non-blank token.
            if (productTokens.length() > 0) {
                MoreFragment.restorePurchase(moreFragment, productTokens)
                moreFragment.billingManager!!.getManager().disconnect()
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }
}
